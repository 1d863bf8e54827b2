// Stand-in for the Dropbox SDK's Metadata: an entry of the local store, its path ("/" + name) and
// name (getName).
package com.dropbox.core.v2.files;

public class Metadata {
    public final String path;
    private final String name;

    public Metadata(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
