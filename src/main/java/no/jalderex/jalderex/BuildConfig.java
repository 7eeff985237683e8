package no.jalderex.jalderex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "no.jalderex.jalderex";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1105122;
  public static final String VERSION_NAME = "11.5.12";
  public static final String BUILD_TIME = "2026-01-09 09:44:26";
  public static final String redirectAuthScheme = "no.jalderex.betalingsapp";
  public static final String redirectAuthHost = "oauth2redirect";
  public static final String redirectAuthPath = "jalderex";
  public static final String jalderexVippsUri = "jalderex";
  public static final String VIPPS_URL = "vipps://";
  public static final String VIPPS_PACKAGE_NAME = "no.dnb.vipps";
  public static final String VIPPS_INSTALL_URL = "https://play.google.com/store/apps/details?id=no.dnb.vipps";
  public static final String SERVER_URL_REST = "https://mb.example/";
  public static final String SERVER_URL_AUTH = "https://auth.example/";
  public static final String SERVER_URL_APP = "https://app.example";
  public static final String SERVER_URL = "https://mb.example/Konverter.ashx";
  public static final boolean NETS_TEST_MODE = false;
  public static final String OAUTH_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID";
  public static final String PAS_BASE_URL = "https://service.example/pas";
  public static final String CIDS_BASE_URL = "https://service.example/cids";
  public static final String NETS_MERCHANT_ID = "YOUR_NETS_MERCHANT_ID";
  public static final String CIDS_RETURN_URL = "https://app.example/links/card-registration-completed";
}
