package com.zennorel.lemapay.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennorel.lemapay.common.database.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Room database (the given *_Impl classes) opens and keeps the logged-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class AwesomeDataBaseTest {

    @Test
    public void keepsTheSavedAccountUntilCleared() {
        Account account = new Account();
        account.setUserId("10001");
        account.setNickName("Alice");
        account.setToken("token-1");
        account.save();

        assertEquals("Alice", Account.getAccountCache().getNickName());
        assertEquals("token-1", Account.getAccountCache().getToken());

        Account.clearDiskCache();
        assertNull(Account.getAccountCache());
    }
}
