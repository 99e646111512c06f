package xlet.android.libraries.network.apirequester;

import java.io.IOException;

/**
 * The session token could not be renewed; thrown from the token interceptor.
 */
public class RefreshTokenFailException extends IOException {
    public RefreshTokenFailException(ServerInfoException cause) {
        super(cause.getMessage(), cause);
    }

    public RefreshTokenFailException(String message) {
        super(message);
    }
}
