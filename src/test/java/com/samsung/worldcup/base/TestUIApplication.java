package com.samsung.worldcup.base;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * Robolectric runs this in place of the manifest's UIApplication. Like Android's installer, it
 * grants the install-time permissions before the app starts; Robolectric grants none itself.
 */
public class TestUIApplication extends UIApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES);
        super.onCreate();
    }
}
