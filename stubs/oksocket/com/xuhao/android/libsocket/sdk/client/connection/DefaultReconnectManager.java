// Stands in for OkSocket 1.x DefaultReconnectManager: after a connection is lost or fails (not a manual disconnect),
// connects again after a delay that grows with each failure.
package com.xuhao.android.libsocket.sdk.client.connection;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DefaultReconnectManager {

    private static final long BASE_DELAY_MS = 10 * 1000;
    private static final int MAX_ATTEMPTS = 12;

    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "OkSocket reconnect");
        thread.setDaemon(true);
        return thread;
    });
    private int mAttempts;

    void onConnected() {
        mAttempts = 0;
    }

    void onLost(final IConnectionManager manager) {
        if (mAttempts >= MAX_ATTEMPTS) {
            return;
        }
        mAttempts++;
        mExecutor.schedule(() -> {
            if (!manager.isConnect()) {
                manager.connect();
            }
        }, BASE_DELAY_MS * mAttempts, TimeUnit.MILLISECONDS);
    }
}
