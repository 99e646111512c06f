/*
 * Gson type adapter for DbRawFenveTix. It serializes through a separate plain Gson, fills in the
 * missing nullable keys via the factory, then writes the tree with null serialization on. Reading
 * is passed straight to the plain Gson.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Custom adapter for DbRawFenveTix
 *
 * Writes the nullable gear and condition keys as explicit nulls when they are missing.
 */

public final class DbRawFenveTixGsonAdapter extends com.google.gson.TypeAdapter<DbRawFenveTix> {

    private Gson normalGson = new Gson();

    @Override public void write(JsonWriter out, DbRawFenveTix value) throws IOException {

        // A separate Gson without this adapter registered does the conversion, so the call does
        // not come back into this write method.
        JsonElement jsonElement = normalGson.toJsonTree(value, value.getClass());

        if(jsonElement.isJsonObject()){
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            DbRawFenveTixFactory.fillMissingNullKeys(jsonObject, value);
        }

        // Nulls must be written for the added JsonNull keys to appear. Afterwards the writer is
        // left with null serialization off, whatever its earlier setting.
        out.setSerializeNulls(true);
        TypeAdapters.JSON_ELEMENT.write(out, jsonElement);
        out.setSerializeNulls(false);
    }

    @Override
    public DbRawFenveTix read(JsonReader in) throws IOException{
        return normalGson.fromJson(in, DbRawFenveTix.class);
    }
}
