// Stand-in for the Dropbox SDK's DbxCredential: an access token for the (local) store; toString
// gives it as JSON ({"access_token": ...}) and JSON_READER reads that JSON back.
package com.dropbox.core.oauth;

import com.dropbox.core.json.JsonReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DbxCredential {
    public static final JsonReader<DbxCredential> JSON_READER = new JsonReader<DbxCredential>() {
        @Override
        protected DbxCredential read(JSONObject json) throws JSONException {
            // Only access_token is read, unlike the SDK, whose reader also takes expiry and
            // refresh-token fields.
            return new DbxCredential(json.getString("access_token"));
        }
    };

    private final String accessToken;

    public DbxCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "{\"access_token\":" + JSONObject.quote(accessToken) + "}";
    }
}
