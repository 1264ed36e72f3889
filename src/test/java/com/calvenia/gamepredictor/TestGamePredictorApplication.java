package com.calvenia.gamepredictor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The app's Application under Robolectric, which denies every permission not granted: the two
 * that the manifest asks for are granted first.
 */
public class TestGamePredictorApplication extends GamePredictorApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
