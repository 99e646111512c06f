package xlet.android.libraries.network.apirequester;

/**
 * An expected failure that is not worth a bug report.
 */
public class NoNeedCollectToBugReportException extends RuntimeException {
    public NoNeedCollectToBugReportException() {
        super();
    }

    public NoNeedCollectToBugReportException(String message) {
        super(message);
    }
}
