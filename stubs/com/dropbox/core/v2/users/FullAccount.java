// Stand-in for the Dropbox SDK's FullAccount: the local store's account (email, name); the profile
// photo URL (profilePhotoUrl) is empty, as there is no photo to load.
package com.dropbox.core.v2.users;

public class FullAccount {
    public final String email;
    public final Name name;
    public final String profilePhotoUrl = "";

    public FullAccount(String email, Name name) {
        this.email = email;
        this.name = name;
    }
}
