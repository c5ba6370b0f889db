package cn.edu.pellazo.lcell.test;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String USE_BASE_URL = "http://api.example/#/";
    public static final String USE_BASE_IMG_URL = "http://api.example";
    public static final String API_URL = "http://api.example/v2/api/";
    public static final String ACCESS_TOKEN_URL = "https://auth.example/uc/";
    public static final String APPLICATION_ID = "cn.edu.pellazo.lcell.test";
    public static final String BUILD_TYPE = "release";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
