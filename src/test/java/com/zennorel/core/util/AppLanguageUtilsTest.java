/*
 * Checks AppLanguageUtils in two cases: a chosen language is stored and applied to resources, and
 * with no choice the default locale is mapped or falls back to "en".
 */
package com.zennorel.core.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLanguageUtilsTest {

    @Test
    public void chosenLanguageIsKeptAndApplied() {
        Application app = RuntimeEnvironment.getApplication();
        AppLanguageUtils.changeAppLanguage(app, "km");
        assertEquals("km", AppLanguageUtils.getAppLanguage(app));
        // changeAppLanguage also updates the application's resource configuration, whose first
        // locale becomes "km".
        assertEquals("km", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void withoutChoiceSystemLanguageIsMappedOrEnglish() {
        Application app = RuntimeEnvironment.getApplication();
        Locale system = Locale.getDefault();
        try {
            // No language is chosen in this test, so getAppLanguage falls back to the default
            // locale: China gives "zh-cn", and France, being unmapped, gives "en".
            Locale.setDefault(Locale.CHINA);
            assertEquals("zh-cn", AppLanguageUtils.getAppLanguage(app));
            Locale.setDefault(Locale.FRANCE);
            assertEquals("en", AppLanguageUtils.getAppLanguage(app));
        } finally {
            // Locale's default is global to the JVM, so it is restored for the tests that run
            // after this one.
            Locale.setDefault(system);
        }
    }
}
