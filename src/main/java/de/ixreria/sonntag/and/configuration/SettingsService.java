package de.ixreria.sonntag.and.configuration;

import android.content.Context;

import de.ixreria.sonntag.and.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's shipped settings, read once from res/raw/settings.properties. Keys look like
 * "Endpoints/DirectEntitlement"; a missing key reads as null.
 */
@Singleton
public class SettingsService {
    final Properties _settings = new Properties();

    @Inject
    public SettingsService(Context context) {
        try (InputStream input = context.getResources().openRawResource(R.raw.settings)) {
            _settings.load(input);
        } catch (IOException e) {
            throw new IllegalStateException("The shipped settings can't be read", e);
        }
    }

    /**
     * True when the app runs as a content viewer (setting "ContentViewer").
     */
    public boolean isAdobeContentViewer() {
        return Boolean.TRUE.equals(getBoolean("ContentViewer"));
    }

    public String getString(String key) {
        return _settings.getProperty(key);
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    public Integer getInteger(String key) {
        String value = getString(key);
        return value == null ? null : Integer.valueOf(value.trim());
    }
}
