package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.library.model.LibraryModel;

/**
 * Brings the library model up to the publisher's folio list.
 */
public class LibraryUpdate extends Operation<Void> {
    private final LibraryModel _libraryModel;

    LibraryUpdate(LibraryModel libraryModel) {
        super(true);
        _libraryModel = libraryModel;
        setOwner(libraryModel);
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException("LibraryUpdate is not written yet");
    }
}
