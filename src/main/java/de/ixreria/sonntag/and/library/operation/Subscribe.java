package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.purchasing.PurchasingService;

/**
 * Records the subscription that a purchase response pays for.
 */
public class Subscribe extends Operation<Void> {
    private final LibraryModel _libraryModel;
    private final String _productId;
    private final PurchasingService.PurchaseResponse _purchaseResponse;

    Subscribe(LibraryModel libraryModel, String productId, PurchasingService.PurchaseResponse purchaseResponse) {
        super(true);
        _libraryModel = libraryModel;
        _productId = productId;
        _purchaseResponse = purchaseResponse;
        setOwner(libraryModel);
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException("Subscribe is not written yet");
    }
}
