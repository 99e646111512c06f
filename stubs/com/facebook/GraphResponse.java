// Stand-in for the Facebook SDK's GraphResponse (see FacebookSdk.java): what a Graph request got, or its error.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    private final JSONObject object;
    private final String error;

    GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    /** Why the request failed; null when it did not. */
    public String getError() {
        return error;
    }
}
