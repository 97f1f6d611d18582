package com.zennorel.lemapay;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmokeTest {
    @Test public void app() { assertEquals("LemaPay", RuntimeEnvironment.getApplication().getString(R.string.app_name)); }
}
