// Stand-in for the Dropbox SDK's UploadBuilder: uploadAndFinish uploads a stream to the local store
// under the builder's path and mode, and returns the new file's FileMetadata.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadBuilder {
    private final DbxUserFilesRequests files;
    private final CommitInfo.Builder arg;

    public UploadBuilder(DbxUserFilesRequests files, CommitInfo.Builder arg) {
        this.files = files;
        this.arg = arg;
    }

    public Object uploadAndFinish(InputStream in) throws DbxException, IOException {
        File file = files.resolve(arg.path);
        if (arg.mode != WriteMode.OVERWRITE && file.exists()) {
            throw new DbxException("conflict: " + arg.path);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        // The result is typed Object here, where the SDK's uploadAndFinish returns FileMetadata,
        // so callers must cast it.
        return DbxUserFilesRequests.metadata(file);
    }
}
