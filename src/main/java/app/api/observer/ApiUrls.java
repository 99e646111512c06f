package app.api.observer;

/**
 * The app's web links, as format strings under the configured web URL (ServerConfig.getWebUrl):
 * <ul>
 * <li>postUrl: post id, sharing user id, share token;</li>
 * <li>orgUrl: organization id;</li>
 * <li>orgPackageUrl: organization id, package id;</li>
 * <li>countryUrl: country code, country name;</li>
 * <li>regionUrl: region name, country code, region id;</li>
 * <li>divespotUrl: spot name, country code, region name, region id, spot id;</li>
 * <li>userInviteUrl: invite code.</li>
 * </ul>
 */
public class ApiUrls {
    public static final String postUrl = ServerConfig.getInstance().getWebUrl() + "post/%s?u=%s&t=%s";
    public static final String orgUrl = ServerConfig.getInstance().getWebUrl() + "org/%s";
    public static final String orgPackageUrl = ServerConfig.getInstance().getWebUrl() + "org/%s/package/%s";
    public static final String countryUrl = ServerConfig.getInstance().getWebUrl() + "planet/country/%s/%s";
    public static final String regionUrl = ServerConfig.getInstance().getWebUrl() + "planet/region/%s/%s/%s";
    public static final String divespotUrl = ServerConfig.getInstance().getWebUrl() + "planet/divespot/%s/%s/%s/%s/%s";
    public static final String userInviteUrl = ServerConfig.getInstance().getWebUrl() + "invite/%s";

    /**
     * The push platform application the device registers with, for the current server.
     */
    public static String getSnsPlatformArn() {
        return "arn:aws:sns:ap-northeast-1:000000000000:app/GCM/evtadex-" + ServerConfig.getInstance().getEnvironmentName();
    }
}
