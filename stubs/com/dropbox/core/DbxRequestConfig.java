// Stand-in for the Dropbox SDK's DbxRequestConfig: the client settings a client is built with; the
// local store needs none, so it holds nothing.
package com.dropbox.core;

import com.dropbox.core.http.StandardHttpRequestor;

public class DbxRequestConfig {
    public DbxRequestConfig() {
    }

    public DbxRequestConfig(String clientIdentifier, StandardHttpRequestor requestor) {
    }
}
