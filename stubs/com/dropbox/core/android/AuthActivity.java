// Stand-in for the Dropbox Android SDK's AuthActivity (sign-in): there is no Dropbox server, so it
// finishes at once and leaves a credential for the local store, which Auth.getCredential() then
// returns; the sign-in parameters set through c are not needed and not kept.
package com.dropbox.core.android;

import android.app.Activity;
import android.os.Bundle;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;

public class AuthActivity extends Activity {
    public static final Object v = new Object();
    public static DbxCredential result;

    public static void c(String appKey, String apiType, int tokenAccessType, DbxRequestConfig config,
            String scope) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new DbxCredential("local");
        finish();
    }
}
