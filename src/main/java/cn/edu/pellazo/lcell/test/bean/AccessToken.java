package cn.edu.pellazo.lcell.test.bean;

/**
 * The stored access token (the "token" extra of every test screen, the JSON the app keeps under
 * SP_ACCESS_TOKEN); the Authorization header is "token_type access_token".
 */
public class AccessToken {

    private String access_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
