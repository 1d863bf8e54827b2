// Stand-in for the Dropbox SDK's JsonReader: parses a JSON text into an object (readFully); an
// empty or malformed text throws JsonReadException.
package com.dropbox.core.json;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonReader<T> {
    public final T readFully(String json) throws JsonReadException {
        try {
            return read(new JSONObject(json));
        } catch (JSONException e) {
            throw new JsonReadException("Can't read JSON: " + e.getMessage(), e);
        }
    }

    protected abstract T read(JSONObject json) throws JSONException;
}
