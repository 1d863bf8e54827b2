// Stand-in for the Dropbox SDK's DbxDownloader: writes one file of the local store to a stream
// (the stream is left open, as the caller owns it).
package com.dropbox.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbxDownloader {
    private final File file;

    public DbxDownloader(File file) {
        this.file = file;
    }

    public void writeTo(OutputStream out) throws DbxException, IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
