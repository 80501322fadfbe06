package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.OperationFailedException;
import de.ixreria.sonntag.and.ViewerExceptionCode;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.model.Subscription;
import de.ixreria.sonntag.and.purchasing.PurchasingService;

import java.util.Collections;
import java.util.Date;

/**
 * Records the subscription that a purchase response pays for: an open-ended subscription to the
 * product, starting now, persisted with the model. A response that is not paid ends the operation
 * with PURCHASING_EXCEPTION and adds nothing.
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
        if (_purchaseResponse == null || !_purchaseResponse.isPaid()) {
            throw new OperationFailedException(ViewerExceptionCode.PURCHASING_EXCEPTION,
                    "The purchase of " + _productId + " is not paid");
        }
        _libraryModel.addSubscriptions(_key, Collections.singletonList(new Subscription(_productId, new Date())));
        _libraryModel.persist();
    }
}
