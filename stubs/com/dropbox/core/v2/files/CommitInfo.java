// Stand-in for the Dropbox SDK's CommitInfo: its Builder holds the path of an upload and its write
// mode (mode, adding by default).
package com.dropbox.core.v2.files;

public class CommitInfo {
    public static class Builder {
        final String path;
        public WriteMode mode = WriteMode.ADD;

        public Builder(String path) {
            this.path = path;
        }
    }
}
