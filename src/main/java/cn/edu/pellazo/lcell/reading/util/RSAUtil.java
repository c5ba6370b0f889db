/*
 * Encrypts a password with an RSA public key fetched from the server, first obtaining a client
 * token if none is stored, and reports through OnEncryptionListener. getRSAKey and getClientToken
 * call each other from Retrofit callbacks. The static retryCount bounds that loop. A stored token
 * leads to a key request. A successful key response resets the count and hands back the Base64
 * ciphertext.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.edu.pellazo.lcell.reading.api.service.Token;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.RSAResult;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RSAUtil {
	/**
	 * Static, so it is shared by all callers. It is raised on each getRSAKey attempt and set back
	 * to 0 on a successful key or on several failure paths.
	 */
	private static int retryCount = 0;

	public interface OnEncryptionListener {
		/**
		 * encryptPwd is the Base64 ciphertext, or an empty string if encryption threw.
		 */
		void onSuccess(String userName, String password, String encryptPwd);

		void onFailed(String msg);
	}

	/**
	 * Decodes the Base64 X.509 public key and encrypts the UTF-8 bytes of str with
	 * RSA/ECB/PKCS1Padding. It returns Base64.DEFAULT output, which wraps lines and ends with a
	 * newline. Any exception is printed and an empty string returned.
	 */
	private static String rsaEncode(String publicKey, String str){

		String result = "";
		try {
			// Base64 decode the key
			final byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
			final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// Generate the new public keys
			final RSAPublicKey pub = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
			// Encrypt the string
			final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pub);
			final byte[] encryptedBytes = cipher.doFinal(str.getBytes("UTF-8"));
			result = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static void getRSAKey(final Context context, final String userName, final String password, OnEncryptionListener listener){
		final OnEncryptionListener onEncryptionListener = listener;
		// The stored client token is only checked for emptiness here.
		final String accessToken = (String) SPUtil.get(context, ConstUtil.SP_CLIENT_TOKEN, "");

		if (retryCount > 3) {
			if (onEncryptionListener != null) {
				onEncryptionListener.onFailed("获取RSA密钥失败，请重试。");
			}
			retryCount = 0;
		} else {
			retryCount++;
			if (!TextUtils.isEmpty(accessToken)) {
				ServiceGenerator.createUCService(Token.class, context)
						.getRSAKey()
						.enqueue(new Callback<RSAResult>() {
							@Override
							public void onResponse(Call<RSAResult> call, Response<RSAResult> response) {
								if (response.isSuccessful() && response.body() != null && !TextUtils.isEmpty(response.body().getResult())) {
									String key = response.body().getResult();
									retryCount = 0;
									if (onEncryptionListener != null) {
										onEncryptionListener.onSuccess(userName, password, rsaEncode(key, password));
									}
								} else {
									// Starting from 0: failed key responses with the count at 1 or
									// 2 retry through a fresh client token. At 3 the failure is
									// reported, so that run makes at most three key requests.
									if (retryCount < 3) {
										getClientToken(context, userName, password, onEncryptionListener);
									} else {
										if (onEncryptionListener != null) {
											onEncryptionListener.onFailed("获取RSA密钥失败，请重试。");
										}
									}
								}
							}

							@Override
							public void onFailure(Call<RSAResult> call, Throwable t) {
								Log.e("RSAUtil", new Gson().toJson(call));

								if (retryCount < 3) {
									getClientToken(context, userName, password, onEncryptionListener);
								} else {
									if (onEncryptionListener != null) {
										onEncryptionListener.onFailed("获取RSA密钥失败，请重试。");
									}
								}
							}
						});
			} else {
				// No stored token yet, so one is fetched first; on success that call comes back
				// into getRSAKey.
				getClientToken(context, userName, password, onEncryptionListener);
			}
		}
	}

	/**
	 * Requests a client_credentials token, stores the whole response body as JSON under
	 * SP_CLIENT_TOKEN and calls getRSAKey again. Any HTTP or network failure reports to the
	 * listener and resets retryCount.
	 */
	private static void getClientToken(final Context context, final String userName, final String password, OnEncryptionListener listener) {
		final OnEncryptionListener onEncryptionListener = listener;

		if (retryCount > 3) {
			if (onEncryptionListener != null) {
				onEncryptionListener.onFailed("获取RSA密钥失败，请重试。");
			}
			retryCount = 0;
		} else {
			ServiceGenerator.createService4Token(Token.class)
					.getClientToken("client_credentials")
					.enqueue(new Callback<AccessTokenEntity>() {
						@Override
						public void onResponse(Call<AccessTokenEntity> call, Response<AccessTokenEntity> response) {
							if (response.isSuccessful() && response.body() != null) {
								SPUtil.put(context, ConstUtil.SP_CLIENT_TOKEN, JsonUtil.toString(response.body()));
								getRSAKey(context, userName, password, onEncryptionListener);
							} else {
								if (onEncryptionListener != null) {
									onEncryptionListener.onFailed("获取Client Token失败，请重试。");
								}
								retryCount = 0;
							}
						}

						@Override
						public void onFailure(Call<AccessTokenEntity> call, Throwable t) {
							if (onEncryptionListener != null) {
								onEncryptionListener.onFailed("获取Client Token失败，请重试。");
							}
							retryCount = 0;
						}
					});
		}

	}
}
