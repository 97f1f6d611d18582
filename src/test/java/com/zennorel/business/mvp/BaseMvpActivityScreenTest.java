package com.zennorel.business.mvp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennorel.business.base.ActivityStack;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.splash.SplashActivity;
import com.zennorel.lemapay.ui.splash.contract.impl.SplashPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The MVP base builds a screen from its annotations: the @LayoutRes layout is inflated and the
 * @Presenter class is created and given the screen. Pending (src/test/pending) until SplashActivity
 * and LemaPayApplication are in the build; then it moves to src/test/java.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityScreenTest {

    @Test
    public void theStartScreenGetsItsLayoutAndPresenterFromItsAnnotations() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        assertTrue(splash.getMPresenter() instanceof SplashPresenterImpl);
        assertSame(splash, ((SplashPresenterImpl) splash.getMPresenter()).getMView());
        assertNotNull(splash.findViewById(R.id.la_logo_info));
        assertSame(splash, ActivityStack.newInstance().getCurrentActivity());
    }
}
