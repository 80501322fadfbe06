/*
 * Declares the class FolioPreviewProviderDependencyFactory in the preview package, with no
 * members.
 */
package de.ixreria.sonntag.and.library.preview;

public class FolioPreviewProviderDependencyFactory {
}
