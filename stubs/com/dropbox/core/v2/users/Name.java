// Stand-in for the Dropbox SDK's users Name: the account's display name (displayName, also d).
package com.dropbox.core.v2.users;

public class Name {
    public final String displayName;
    public final String d;

    public Name(String displayName) {
        this.displayName = displayName;
        this.d = displayName;
    }
}
