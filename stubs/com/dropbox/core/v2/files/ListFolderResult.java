// Stand-in for the Dropbox SDK's ListFolderResult: the entries (a) of a listed folder.
package com.dropbox.core.v2.files;

import java.util.List;

public class ListFolderResult {
    public final List<Metadata> a;

    public ListFolderResult(List<Metadata> entries) {
        this.a = entries;
    }
}
