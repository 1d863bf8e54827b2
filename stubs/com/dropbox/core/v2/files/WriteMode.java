// Stand-in for the Dropbox SDK's WriteMode: ADD adds a new file (an existing one is a conflict),
// OVERWRITE overwrites.
package com.dropbox.core.v2.files;

public enum WriteMode {
    ADD, OVERWRITE
}
