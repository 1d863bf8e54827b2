// Stand-in for the Dropbox Android SDK's Auth: returns the credential the last sign-in
// (AuthActivity) left, or null before any sign-in.
package com.dropbox.core.android;

import com.dropbox.core.oauth.DbxCredential;

public final class Auth {
    public static DbxCredential getCredential() {
        return AuthActivity.result;
    }
}
