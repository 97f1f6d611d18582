// Stands in for OkSocket 1.x OkSocket: opens a connection manager for a host and port.
package com.xuhao.android.libsocket.sdk;

import android.app.Application;

import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.connection.ConnectionManagerImpl;
import com.xuhao.android.libsocket.sdk.client.connection.IConnectionManager;

public class OkSocket {

    private static Application sApplication;

    /** The context passed to the connection callbacks; without it the running application is taken. */
    public static void initialize(Application application) {
        sApplication = application;
    }

    public static IConnectionManager open(ConnectionInfo info) {
        return new ConnectionManagerImpl(application(), info);
    }

    private static Application application() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("OkSocket.initialize(application) first", e);
            }
        }
        return sApplication;
    }
}
