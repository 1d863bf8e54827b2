// Stand-in for the Dropbox SDK's DbxClientV2: a client of a local store instead of the Dropbox
// server. The store is one folder, named by the system property dropbox.local.root (default
// <java.io.tmpdir>/dropbox-local); files works on its files, users tells its
// account.
package com.dropbox.core.v2;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.users.DbxUserUsersRequests;

import java.io.File;

public class DbxClientV2 {
    public final DbxUserFilesRequests files;
    public final DbxUserUsersRequests users;

    /**
     * The config and credential are ignored, unlike the SDK, which sends them with every server
     * request.
     */
    public DbxClientV2(DbxRequestConfig config, DbxCredential credential) {
        File root = new File(System.getProperty("dropbox.local.root",
                new File(System.getProperty("java.io.tmpdir"), "dropbox-local").getPath()));
        files = new DbxUserFilesRequests(root);
        users = new DbxUserUsersRequests(root);
    }
}
