package de.ixreria.sonntag.and.purchasing;

/**
 * Billing stand-in: no store can be had here. A purchase response is unpaid; only a test's own
 * call to PurchaseResponse.setPaid makes a response paid.
 */
public class PurchasingService {

    /**
     * The store's answer to a purchase.
     */
    public static class PurchaseResponse {
        private final String _productId;
        private boolean _paid = false;

        public PurchaseResponse(String productId) {
            _productId = productId;
        }

        public String getProductId() {
            return _productId;
        }

        public boolean isPaid() {
            return _paid;
        }

        public void setPaid(boolean paid) {
            _paid = paid;
        }
    }
}
