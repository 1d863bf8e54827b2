// Stand-in for the Dropbox SDK's WriteMode: c adds a new file (an existing one is a conflict), d
// overwrites.
package com.dropbox.core.v2.files;

public enum WriteMode {
    c, d
}
