/*
 * Builds File objects from path strings through an injectable instance rather than a constructor.
 */
package de.ixreria.sonntag.and.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils {
    @Inject
    public FileUtils() {
    }

    public File createFile(String path) {
        return new File(path);
    }
}
