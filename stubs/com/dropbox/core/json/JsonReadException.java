// Stand-in for the Dropbox SDK's JsonReadException: thrown when a stored JSON text (a credential)
// is empty or malformed.
package com.dropbox.core.json;

public class JsonReadException extends Exception {
    public JsonReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
