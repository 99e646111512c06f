/*
 * Unchecked exception whose getMessage returns the message given to its constructor; thrown for
 * unsupported request methods.
 */
package xlet.android.libraries.network.apirequester.requestbuilders;

public class WrongParameterTypeException extends RuntimeException {
    private String message;

    @Override
    public String getMessage() {
        return this.message;
    }

    public WrongParameterTypeException(String message) {
        this.message = message;
    }
}
