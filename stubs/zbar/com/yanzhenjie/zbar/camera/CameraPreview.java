// Stands in for the zbar camera's CameraPreview (a device): an empty preview area; without a camera start() opens nothing and no result arrives.
package com.yanzhenjie.zbar.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraPreview extends FrameLayout {

    private final CameraManager cameraManager;
    private ScanCallback scanCallback;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraManager = new CameraManager(context);
    }

    public void setScanCallback(ScanCallback callback) {
        scanCallback = callback;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Returns whether the camera opened; the host has none. */
    public boolean start() {
        return false;
    }

    public void stop() {
    }
}
