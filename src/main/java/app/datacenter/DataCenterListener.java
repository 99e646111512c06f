/*
 * Callback that receives each model a data cache delivers to it.
 */
package app.datacenter;

public interface DataCenterListener<T> {

    void onData(T model);
}
