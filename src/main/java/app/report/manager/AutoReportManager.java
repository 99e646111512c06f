/*
 * Keeps one process-wide AutoReportManager, built lazily on the first getInstance call through a
 * holder class. init stores the application context as the report sink. getReportInterface throws
 * until init has bound it.
 */
package app.report.manager;

import android.content.Context;

import app.report.manager.api.AutoReportInterface;

public class AutoReportManager {

    private AutoReportInterface reportInterface;

    private static class InstanceHolder {
        public final static AutoReportManager instance = new AutoReportManager();
    }

    public static AutoReportManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Binds the application context, which must implement AutoReportInterface.
     */
    public void init(Context context) {
        // The check is on the application context, not the context passed in, so an Activity or
        // Service may be passed as long as the Application implements the interface.
        if (!(context.getApplicationContext() instanceof AutoReportInterface))
            throw new IllegalStateException("context.getApplicationContext() must need implement the AutoReportInterface");
        this.reportInterface = (AutoReportInterface) context.getApplicationContext();
    }

    private AutoReportManager() {

    }

    public AutoReportInterface getReportInterface() {
        if (reportInterface == null)
            throw new IllegalStateException("It must be initialized by calling BaseModuleUtil.init(Context) prior to calling BaseModuleUtil.getReportInterface()");
        return reportInterface;
    }
}
