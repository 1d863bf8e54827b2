// Stand-in for the Dropbox SDK's FullAccount: the local store's account; email is also c, name also
// b, and the profile photo URL (profilePhotoUrl, also e) is empty, as there is no photo to load.
package com.dropbox.core.v2.users;

public class FullAccount {
    public final String email;
    public final String c;
    public final Name name;
    public final Name b;
    public final String profilePhotoUrl = "";
    public final String e = "";

    public FullAccount(String email, Name name) {
        this.email = email;
        this.c = email;
        this.name = name;
        this.b = name;
    }
}
