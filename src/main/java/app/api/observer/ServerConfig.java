package app.api.observer;

/**
 * Where the app's backend is. The base URL, the web pages' URL, the file storage's URL and the
 * server type are settings, read from the system properties {@code evtadex.server.url},
 * {@code evtadex.web.url}, {@code evtadex.storage.url}, {@code evtadex.aws.url} and
 * {@code evtadex.server.type}, so that
 * runs and tests point the app at a server on this machine; by default the app talks to a server
 * on the loopback address.
 */
public class ServerConfig {
    public static final String PROPERTY_URL = "evtadex.server.url";
    public static final String PROPERTY_TYPE = "evtadex.server.type";
    public static final String PROPERTY_KEY = "evtadex.server.key";
    public static final String PROPERTY_WEB_URL = "evtadex.web.url";
    public static final String PROPERTY_STORAGE_URL = "evtadex.storage.url";
    public static final String PROPERTY_AWS_URL = "evtadex.aws.url";

    static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    /** 0 = production, 1 = test, 2 = dev. */
    public static final int TYPE_PRODUCTION = 0;
    public static final int TYPE_TEST = 1;
    public static final int TYPE_DEV = 2;

    private static final String[] ENVIRONMENT_NAMES = {"production", "test", "dev"};

    private static final ServerConfig instance = new ServerConfig();

    public static ServerConfig getInstance() {
        return instance;
    }

    /**
     * The REST base URL, always ending in '/', against which the services' relative paths resolve.
     */
    public String getBaseUrl() {
        return withSlash(System.getProperty(PROPERTY_URL, DEFAULT_URL));
    }

    /**
     * Base of the web pages the app opens or shares, ending in '/'; the REST base URL by default.
     */
    public String getWebUrl() {
        return withSlash(System.getProperty(PROPERTY_WEB_URL, getBaseUrl()));
    }

    /**
     * Base of the public URLs of uploaded files, ending in '/'; "storage/" under the REST base URL
     * by default. A file's URL is this, its bucket, '/' and its key; it is also the S3 client's
     * endpoint (path-style).
     */
    public String getStorageUrl() {
        return withSlash(System.getProperty(PROPERTY_STORAGE_URL, getBaseUrl() + "storage/"));
    }

    /**
     * Endpoint of the AWS services other than the file storage (the identity pool that hands out
     * credentials, push endpoints), ending in '/'; "aws/" under the REST base URL by default.
     */
    public String getAwsUrl() {
        return withSlash(System.getProperty(PROPERTY_AWS_URL, getBaseUrl() + "aws/"));
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public int getServerType() {
        try {
            int type = Integer.parseInt(System.getProperty(PROPERTY_TYPE, String.valueOf(TYPE_DEV)));
            return type >= TYPE_PRODUCTION && type <= TYPE_DEV ? type : TYPE_DEV;
        } catch (NumberFormatException e) {
            return TYPE_DEV;
        }
    }

    /**
     * The IM cloud's app key for this server.
     */
    public String getKey() {
        return System.getProperty(PROPERTY_KEY, "evtadex-" + getEnvironmentName());
    }

    public String getEnvironmentName() {
        return ENVIRONMENT_NAMES[getServerType()];
    }

    /**
     * Shown after the version number: empty for production, else the environment's name.
     */
    public String getSuffix() {
        return getServerType() == TYPE_PRODUCTION ? "" : " (" + getEnvironmentName() + ")";
    }
}
