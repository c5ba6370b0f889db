package cn.edu.pellazo.lcell.reading;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.edu.pellazo.lcell.reading";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 172;
  public static final String VERSION_NAME = "2.6.3";
  public static final String VERSION_TYPE = "release";
  public static final String API_URL = "http://app.example/v2/api/";
  public static final String ACCESS_TOKEN_URL = "https://auth.example/uc/";
  public static final String USE_BASE_URL = "http://app.example/#/";
  public static final String USE_BASE_IMG_URL = "http://app.example";
  public static final String CLIENT_ID = "YOUR_CLIENT_ID";
  public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
}
