/*
 * Declares the one callback that receives a category and name.
 */
package app.report.manager.api;

/**
 * auto report
 *
 */

public interface AutoReportInterface {

    void report(String category, String name);
}
