// Stand-in for the Dropbox SDK's DbxUserUsersRequests: tells the local store's account
// (getCurrentAccount): its display name is the store folder's name and its email that
// name at localhost.
package com.dropbox.core.v2.users;

import com.dropbox.core.DbxException;

import java.io.File;

public class DbxUserUsersRequests {
    private final File root;

    public DbxUserUsersRequests(File root) {
        this.root = root;
    }

    public FullAccount getCurrentAccount() throws DbxException {
        return new FullAccount(root.getName() + "@localhost", new Name(root.getName()));
    }
}
