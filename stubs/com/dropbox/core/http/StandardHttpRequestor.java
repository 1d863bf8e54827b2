// Stand-in for the Dropbox SDK's StandardHttpRequestor: the HTTP settings of a client and its
// logger; the local store sends no requests, so it holds nothing else.
package com.dropbox.core.http;

import java.util.logging.Logger;

public class StandardHttpRequestor {
    public static final Logger LOGGER = Logger.getLogger(StandardHttpRequestor.class.getName());

    public StandardHttpRequestor(Config config) {
    }

    public static Config defaultOptions() {
        return new Config();
    }

    public static final class Config {
    }
}
