package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Base of the JSON request bodies. Their serializer writes all the fields of the body's runtime
 * class, not only those of the type a service method declares; unset fields are left out.
 */
public abstract class GsonRequestBody {

    public static class GsonRequestBodySerializer implements JsonSerializer<GsonRequestBody> {
        private static final Gson gson = new Gson();

        @Override
        public JsonElement serialize(GsonRequestBody src, Type typeOfSrc, JsonSerializationContext context) {
            // The body's own class when it is registered itself, else the context would call back here.
            if (src.getClass() == typeOfSrc) {
                return gson.toJsonTree(src, src.getClass());
            }
            return context.serialize(src, src.getClass());
        }
    }
}
