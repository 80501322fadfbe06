package de.ixreria.sonntag.and.utils;

import java.io.File;

/**
 * A storage volume that folios can be installed on.
 */
public class StorageLocation {
    private final File _root;

    public StorageLocation(File root) {
        _root = root;
    }

    public File getRoot() {
        return _root;
    }

    public boolean canWrite() {
        return _root.isDirectory() && _root.canWrite();
    }
}
