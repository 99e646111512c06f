package xlet.android.libraries.network.apirequester;

/**
 * Shared rules for turning failed responses into error messages.
 */
class ApiErrorUtils {
    static boolean isServerErrorCode(int code) {
        return code >= 500 && code < 600;
    }

    static String defaultMessage() {
        return "Server error, please try again later.";
    }
}
