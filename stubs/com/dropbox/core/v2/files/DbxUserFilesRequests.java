// Stand-in for the Dropbox SDK's DbxUserFilesRequests on a local store (one folder): listFolder
// lists a folder's files oldest first, delete removes a file, download gives a downloader for a
// file at a revision. Paths start with "/" and match names regardless of case, as on Dropbox.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class DbxUserFilesRequests {
    private final File root;

    public DbxUserFilesRequests(File root) {
        this.root = root;
    }

    File resolve(String path) throws DbxException {
        if (!root.isDirectory() && !root.mkdirs()) {
            throw new DbxException("can't create the local store " + root);
        }
        String name = path.startsWith("/") ? path.substring(1) : path;
        File[] existing = root.listFiles();
        for (File file : existing == null ? new File[0] : existing) {
            if (file.getName().equalsIgnoreCase(name)) {
                return file;
            }
        }
        return name.isEmpty() ? root : new File(root, name);
    }

    static FileMetadata metadata(File file) {
        return new FileMetadata(file.getName(), "/" + file.getName(),
                Long.toHexString(file.lastModified()) + Long.toHexString(file.length()));
    }

    public ListFolderResult listFolder(String path) throws DbxException {
        // Only files are listed, oldest first; the SDK also lists folders and may split a long
        // listing into pages behind a cursor.
        File[] found = resolve(path).listFiles(File::isFile);
        if (found == null) {
            throw new DbxException("not a folder: " + path);
        }
        Arrays.sort(found, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        List<Metadata> entries = new ArrayList<>();
        for (File file : found) {
            entries.add(metadata(file));
        }
        return new ListFolderResult(entries);
    }

    public void delete(String path) throws DbxException {
        File file = resolve(path);
        // A folder is refused here, while the SDK's delete removes a folder with its contents.
        if (!file.isFile() || !file.delete()) {
            throw new DbxException("can't delete " + path);
        }
    }

    public DbxDownloader download(String path, String rev) throws DbxException {
        File file = resolve(path);
        if (!file.isFile() || (rev != null && !rev.equals(metadata(file).revision))) {
            throw new DbxException("not found: " + path + " at " + rev);
        }
        return new DbxDownloader(file);
    }
}
