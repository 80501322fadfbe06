package de.ixreria.sonntag.and.purchasing;

import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.library.model.Marketplace;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the purchasing service of the marketplace the settings name ("Marketplace"); null when
 * it is NONE or not set, as purchasing is then off.
 */
@Singleton
public class PurchasingServiceFactory {
    private final SettingsService _settingsService;
    private PurchasingService _purchasingService;

    @Inject
    public PurchasingServiceFactory(SettingsService settingsService) {
        _settingsService = settingsService;
    }

    public synchronized PurchasingService getPurchasingService() {
        String marketplace = _settingsService.getString("Marketplace");
        if (marketplace == null || Marketplace.valueOf(marketplace) == Marketplace.NONE) {
            return null;
        }
        if (_purchasingService == null) {
            _purchasingService = new PurchasingService();
        }
        return _purchasingService;
    }
}
