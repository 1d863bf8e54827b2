// Stand-in for the Dropbox SDK's FileMetadata: a file of the local store with its revision (a
// hex stamp of its modification time and size).
package com.dropbox.core.v2.files;

public class FileMetadata extends Metadata {
    public final String revision;

    public FileMetadata(String name, String path, String revision) {
        super(name, path);
        this.revision = revision;
    }
}
