/*
 * Base for response results: subclasses give the status code and parse the raw body, and the sub
 * code defaults to -1.
 */
package xlet.android.libraries.network.apirequester.result;

import org.json.JSONException;

public abstract class Result {
    public abstract int getCode();

    public abstract void parseBody(int responseCode, String data) throws JSONException;

    public int getSubCode() {
        return -1;
    }

    public Result() {
        getClass().getSimpleName();
    }
}
