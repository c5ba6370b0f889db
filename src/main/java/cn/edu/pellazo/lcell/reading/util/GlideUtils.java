/*
 * Wraps an image URL for Glide with an Authorization header built from the access token JSON saved
 * in shared preferences.
 */
package cn.edu.pellazo.lcell.reading.util;

import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GlideUtils {

    public static GlideUrl glideUrl(String url) {
        return new GlideUrl(url, new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read inside getHeaders, not when glideUrl is called, so what counts
                // is the JSON stored at the time Glide asks for headers.
                String token = (String) SPUtil.get(ApplicationUtil.getAppContext(),ConstUtil.SP_ACCESS_TOKEN,"");
                // With no stored token Gson returns null for the empty string, and no Authorization
                // header is sent.
                AccessTokenEntity accessTokenEntity = new Gson().fromJson(token, AccessTokenEntity.class);
                Map<String, String> headerMap = new HashMap<>();
                if (accessTokenEntity != null) {
                    // The value is the token type, one space, then the access token; type Bearer
                    // and token abc give "Bearer abc".
                    headerMap.put("Authorization",accessTokenEntity.getTokenType() + " " + accessTokenEntity.getAccessToken());
                }
                return headerMap;
            }
        });
    }
}
