/*
 * Builds AWS clients lazily and keeps each one in a static field for the life of the process. The
 * S3 and SNS clients sign requests through one shared Cognito caching credentials provider, which
 * gets its identity through an anonymous identity client. The transfer utility wraps the shared S3
 * client. The credentials, S3 and SNS getters apply the region and the ServerConfig endpoint again
 * on every call, so a changed endpoint reaches an existing client the next time it is fetched.
 * buildObjectKey names uploaded JPEG objects under the current user's ID.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;

import app.api.observer.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Get AWS client objects. Each client is created once
 * and shared. Their endpoints are ServerConfig's settings: the file storage's URL for S3, the AWS
 * URL for the identity pool and SNS.
 */
public class AwsClients {
    private static CognitoCachingCredentialsProvider credentialsProvider;
    private static AmazonCognitoIdentityClient identityClient;
    private static AmazonS3Client s3Client;
    private static AmazonSNSClient snsClient;
    private static TransferUtility transferUtility;

    private static CognitoCachingCredentialsProvider getCredentialsProvider(Context context) {
        if (credentialsProvider == null) {
            // The identity client uses anonymous credentials because it is the client that obtains
            // credentials for the others. Its region is set once here, but its endpoint is set
            // again each time this getter runs.
            identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
            identityClient.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
            // The application context is passed so that the long-lived cached provider does not
            // hold on to an activity.
            credentialsProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(), null,
                    "YOUR_COGNITO_IDENTITY_POOL_ID", null, null, identityClient, null);
        }
        identityClient.setEndpoint(ServerConfig.getInstance().getAwsUrl());
        return credentialsProvider;
    }

    public static AmazonS3Client getS3Client(Context context) {
        if (s3Client == null) {
            ClientConfiguration cc = new ClientConfiguration();
            // Connection and socket timeouts are each 60 000 ms.
            cc.setConnectionTimeout(60 * 1000);
            cc.setSocketTimeout(60 * 1000);
            s3Client = new AmazonS3Client(getCredentialsProvider(context.getApplicationContext()), cc);
        }
        // The region is set before the endpoint on every call. setEndpoint therefore overrides the
        // regional default and picks up the current storage URL from ServerConfig.
        s3Client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
        s3Client.setEndpoint(ServerConfig.getInstance().getStorageUrl());
        return s3Client;
    }

    public static AmazonSNSClient getSnsClient(Context context) {
        if (snsClient == null) {
            snsClient = new AmazonSNSClient(getCredentialsProvider(context.getApplicationContext()));
        }
        snsClient.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
        snsClient.setEndpoint(ServerConfig.getInstance().getAwsUrl());
        return snsClient;
    }

    /**
     * Initialize AWS transfer utility.
     *
     * @param context Context object.
     * @return TransferUtility object.
     */
    public static TransferUtility getTransferUtility(Context context) {
        if (transferUtility == null) {
            // getS3Client has already set the region, and this line repeats it. Path-style access
            // is then switched on, so S3 addresses put the bucket in the URL path instead of in
            // the host name.
            AmazonS3Client s3 = getS3Client(context);
            s3.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
            S3ClientOptions.Builder options = S3ClientOptions.builder();
            options.setPathStyleAccess(true);
            s3.setS3ClientOptions(options.build());

            // Transfers need the SDK's network-loss handler (made by its TransferService, which nothing starts).
            TransferNetworkLossHandler.getInstance(context.getApplicationContext());
            // getS3Client returns the same shared client configured above, so the transfer utility
            // uses path-style access and the storage endpoint.
            transferUtility = new TransferUtility(getS3Client(context.getApplicationContext()),
                    context.getApplicationContext());
        }
        // Once created, the transfer utility is returned unchanged. Endpoint changes reach it only
        // when some caller fetches the shared S3 client through getS3Client.
        return transferUtility;
    }

    /**
     * Appends the first three characters of the user ID to a local-time stamp in the pattern
     * yyyyMMddHHmmss. The user ID must have at least three characters, or substring throws
     * StringIndexOutOfBoundsException.
     */
    private static String buildTimestamp() {
        SimpleDateFormat simpledateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        String timestamp = simpledateFormat.format(calendar.getTime())
                + UserAccountManager.getInstance().getUserId().substring(0, 3);
        return timestamp;
    }

    /**
     * Keys take the form userId/timestamp + first three characters of userId + .jpg. The timestamp
     * has one-second resolution.
     */
    public static String buildObjectKey() {
        UserAccountManager userAccountManager = UserAccountManager.getInstance();
        String objectKey = userAccountManager.getUserId() + "/" + buildTimestamp() + ".jpg";
        return objectKey;
    }

}
