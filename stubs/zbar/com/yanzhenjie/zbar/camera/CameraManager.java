// Stands in for the zbar camera's CameraManager (a device): keeps the torch state, as the host has no camera.
package com.yanzhenjie.zbar.camera;

import android.content.Context;

public final class CameraManager {

    private boolean lightOn;

    public CameraManager(Context context) {
    }

    /** Turns the torch on when it is off, and off when it is on. */
    public void switchLight() {
        lightOn = !lightOn;
    }
}
