// Stand-in for the Dropbox SDK's users Name: the account's display name (displayName).
package com.dropbox.core.v2.users;

public class Name {
    public final String displayName;

    public Name(String displayName) {
        this.displayName = displayName;
    }
}
