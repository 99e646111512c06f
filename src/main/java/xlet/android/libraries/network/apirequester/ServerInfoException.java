package xlet.android.libraries.network.apirequester;

import retrofit2.Response;

/**
 * A request that reached no success: the HTTP code (-1 when no response came, 408 on a timeout),
 * the server's subcode, its message and, for Retrofit calls, the response itself.
 */
public class ServerInfoException extends RuntimeException {
    private final Response<?> response;
    private final int code;
    private final int subCode;

    public ServerInfoException(String message, int code, int subCode) {
        super(message);
        this.response = null;
        this.code = code;
        this.subCode = subCode;
    }

    public ServerInfoException(Response<?> response, String message, int code) {
        super(message);
        this.response = response;
        this.code = code;
        this.subCode = -1;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    /**
     * Null for requests that were not Retrofit calls, and when no response arrived.
     */
    public Response<?> getResponse() {
        return response;
    }
}
