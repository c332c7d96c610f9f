package com.miritor.alfabetospanishalphabet.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import permission.PermissionHelper;

/**
 * Whether the welcome screen may open the colouring book and the gallery: both need access to
 * the saved pictures.
 */
public class ResourceManager {
    private final Activity activity;

    public ResourceManager(Activity activity) {
        // Reads the grant without asking the user. Call load when isReady is false.
        this.activity = activity;
    }

    public boolean isReady() {
        return activity.checkSelfPermission(PermissionHelper.PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the access; the answer reaches the activity's onRequestPermissionsResult with this code. */
    public void load(int requestCode) {
        // Only asks. The grant is checked again through isReady once the answer is back.
        activity.requestPermissions(new String[]{PermissionHelper.PERMISSION}, requestCode);
    }
}
