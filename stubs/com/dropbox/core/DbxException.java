// Stand-in for the Dropbox SDK's DbxException: the checked error of a call to the (local) store,
// such as a missing file or a failed write.
package com.dropbox.core;

public class DbxException extends Exception {
    public DbxException(String message) {
        super(message);
    }
}
