package app.api.observer;

/**
 * The app's file storage and fixed addresses for the configured server (ServerConfig): the
 * buckets uploads go to, the public URL prefix of each bucket (the file's key follows it), the
 * official account's user id and the business sign-up page.
 */
public enum StorageEndpoint {
    ProfilePhotoBucket(Kind.BUCKET, "profile-photo"),
    ProfilePhotoS3Url(Kind.URL, "profile-photo"),
    ProfileCoverPhotoBucket(Kind.BUCKET, "profile-cover-photo"),
    ProfileCoverPhotoS3Url(Kind.URL, "profile-cover-photo"),
    ProfileCertBucket(Kind.BUCKET, "profile-cert"),
    ProfileCertS3Url(Kind.URL, "profile-cert"),
    GroupPhotoBucket(Kind.BUCKET, "group-photo"),
    GroupPhotoS3Url(Kind.URL, "group-photo"),
    GroupCoverPhotoBucket(Kind.BUCKET, "group-cover-photo"),
    GroupCoverPhotoS3Url(Kind.URL, "group-cover-photo"),
    PhotoBucket(Kind.BUCKET, "photo"),
    PhotoS3Url(Kind.URL, "photo"),
    VideoBucket(Kind.BUCKET, "video"),
    VideoS3Url(Kind.URL, "video"),
    ReportBucket(Kind.BUCKET, "report"),
    ReportS3Url(Kind.URL, "report"),
    /** User id of the app's official account; a setting, {@code evtadex.official.user}. */
    EvtadexOfficialUser(Kind.SETTING, "evtadex.official.user"),
    EvtadexBizSignUpWebUrl(Kind.WEB_PAGE, "business/signup");

    private enum Kind { BUCKET, URL, SETTING, WEB_PAGE }

    private static final String DEFAULT_OFFICIAL_USER = "000000000000000000000001";

    private final Kind kind;
    private final String name;

    StorageEndpoint(Kind kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    /**
     * The value for the current server: a bucket name ("evtadex-ENV-NAME"), a bucket's URL prefix
     * ending in '/', the official user id, or a web page's URL.
     */
    public String resolve() {
        ServerConfig config = ServerConfig.getInstance();
        switch (kind) {
            case BUCKET:
                return bucketName(config);
            case URL:
                return config.getStorageUrl() + bucketName(config) + "/";
            case SETTING:
                return System.getProperty(name, DEFAULT_OFFICIAL_USER);
            default:
                return config.getWebUrl() + name;
        }
    }

    private String bucketName(ServerConfig config) {
        return "evtadex-" + config.getEnvironmentName() + "-" + name;
    }
}
