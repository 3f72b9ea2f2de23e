/*
 * Runs under Robolectric so that real Android views can be built on the JVM. Two tests give fixed
 * lists of strings to the phone and e-mail checks and assert each verdict, using the input as the
 * failure message. A third test adds two pages to the pager adapter, changes its list, and then
 * removes a page.
 */
package com.prirara.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirara.basic.adapter.ViewPagerAdapter;
import com.prirara.basic.utils.VerifyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone and e-mail checks of the sign-in forms, and the pager adapter's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicRulesTest {

    @Test
    public void phoneAcceptsMainlandMobileNumbersOnly() {
        for (String ok : new String[]{"13800138000", "15912345678", "19900000000"})
            assertTrue(ok, VerifyUtil.isMobile(ok));
        // The rejected inputs are null, empty, ten and twelve digits, a first digit other than 1,
        // a second digit of 2, a letter, a +86 prefix and a leading space, so input is not
        // trimmed.
        for (String bad : new String[]{null, "", "1380013800", "138001380000", "23800138000", "12800138000",
                "1380013800a", "+8613800138000", " 13800138000"})
            assertFalse(String.valueOf(bad), VerifyUtil.isMobile(bad));
    }

    @Test
    public void emailNeedsNameAtDomainDotSuffix() {
        for (String ok : new String[]{"user@example.com", "a.b+c@mail.qq.com", "x_1@sub-domain.cn"})
            assertTrue(ok, VerifyUtil.isEmail(ok));
        // The rejected inputs are a missing @, nothing after it, an empty name, no dot suffix, a
        // space in the name and a one-letter suffix.
        for (String bad : new String[]{null, "", "user", "user@", "@example.com", "user@example", "us er@example.com",
                "user@example.c"})
            assertFalse(String.valueOf(bad), VerifyUtil.isEmail(bad));
    }

    @Test
    public void pagerAdapterRemovesThePageItIsGivenAfterTheListChanged() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // The list is wrapped in an ArrayList because a list from Arrays.asList alone throws on
        // remove.
        List<View> views = new ArrayList<>(Arrays.asList(new View(context), new View(context)));
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        Object first = adapter.instantiateItem(pager, 0);
        Object second = adapter.instantiateItem(pager, 1);
        views.remove(0);
        adapter.notifyDataSetChanged();
        // After the removal, position 0 names the old second page. The asserts pass only if the
        // adapter removes the object it is given, not the view now at that position.
        adapter.destroyItem(pager, 0, first);
        assertEquals(1, pager.getChildCount());
        assertSame(second, pager.getChildAt(0));
    }
}
