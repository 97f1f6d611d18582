package com.zennorel.core.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zennorel.core.util.GsonUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A wrong pay password (-10115) arrives as a PayException read from the whole body; the mapped
 * ApiException keeps the pay type that the balance dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayExceptionTest {

    @Test
    public void payErrorKeepsPayTypeThroughExceptionEngine() {
        String body = "{\"code\":-10115,\"msg\":\"wrong pay password\",\"data\":{\"pay_type\":2}}";
        PayException payException = GsonUtil.fromJson(body, PayException.class);
        ApiException ex = ExceptionEngine.Companion.handleException(payException, null);
        assertEquals(-10115, ex.getCode());
        assertEquals("wrong pay password", ex.getMessage());
        assertTrue(ex.getParam() instanceof PayException.DataBean);
        assertEquals(2, ((PayException.DataBean) ex.getParam()).getPay_type());
    }
}
