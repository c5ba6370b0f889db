/*
 * Gson-mapped access token and its type; each field reads from either the snake_case or the
 * camelCase key, so replies in both styles fill it.
 */
package cn.edu.pellazo.lcell.reading.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The OAuth token the server hands out; the Authorization header is "<tokenType> <accessToken>".
 */
public class AccessTokenEntity implements Serializable {
    /**
     * If both keys appear in one reply, Gson keeps the last one it reads.
     */
    @SerializedName(value = "access_token", alternate = {"accessToken"})
    private String accessToken;
    @SerializedName(value = "token_type", alternate = {"tokenType"})
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
