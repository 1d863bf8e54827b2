// Stand-in for the Dropbox SDK's ListFolderResult: the entries of a listed folder.
package com.dropbox.core.v2.files;

import java.util.List;

public class ListFolderResult {
    public final List<Metadata> entries;

    public ListFolderResult(List<Metadata> entries) {
        this.entries = entries;
    }
}
