package com.zennorel.lemapay.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The signed request text (LemaPayRetrofitClient): "key=value" pairs in code-unit order of the
 * keys, upper case before lower case; text that is no JSON gives "".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SortASCIIUtilTest {

    @Test
    public void pairsInKeyOrder() {
        assertEquals("Zone=x&ac=login&ct=member",
                SortASCIIUtil.Companion.sortedQueryFromJson("{\"ct\":\"member\",\"ac\":\"login\",\"Zone\":\"x\"}"));
    }

    @Test
    public void notJsonGivesEmptyText() {
        assertEquals("", SortASCIIUtil.Companion.sortedQueryFromJson("ct=member"));
    }
}
