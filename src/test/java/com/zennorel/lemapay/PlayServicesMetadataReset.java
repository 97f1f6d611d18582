package com.zennorel.lemapay;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Before each test: Play services reads the manifest's com.google.android.gms.version once per process and keeps what
 * it read. Read from a background thread of the last test while Robolectric installed the next test's package, it kept
 * nothing, and every later availability check in this JVM threw. Each test's application reads it again.
 */
public class PlayServicesMetadataReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            // play-services-basement 17.0.0's metadata reader: its lock and its "already read" flag
            Class<?> reader = Class.forName("com.google.android.gms.common.internal.zzp");
            Field lock = reader.getDeclaredField("sLock");
            Field read = reader.getDeclaredField("zzeo");
            lock.setAccessible(true);
            read.setAccessible(true);
            synchronized (lock.get(null)) {
                read.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
