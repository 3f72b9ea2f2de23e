package com.prirara.basic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prirara.basic.utils.VerifyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The phone and e-mail checks of the sign-in forms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicRulesTest {

    @Test
    public void phoneAcceptsMainlandMobileNumbersOnly() {
        for (String ok : new String[]{"13800138000", "15912345678", "19900000000"})
            assertTrue(ok, VerifyUtil.isMobile(ok));
        for (String bad : new String[]{null, "", "1380013800", "138001380000", "23800138000", "12800138000",
                "1380013800a", "+8613800138000", " 13800138000"})
            assertFalse(String.valueOf(bad), VerifyUtil.isMobile(bad));
    }

    @Test
    public void emailNeedsNameAtDomainDotSuffix() {
        for (String ok : new String[]{"user@example.com", "a.b+c@mail.qq.com", "x_1@sub-domain.cn"})
            assertTrue(ok, VerifyUtil.isEmail(ok));
        for (String bad : new String[]{null, "", "user", "user@", "@example.com", "user@example", "us er@example.com",
                "user@example.c"})
            assertFalse(String.valueOf(bad), VerifyUtil.isEmail(bad));
    }
}
