/*
 * Drives the main screen after a saved login. The first test checks the pager's four fragment
 * pages, a fake swipe, a tab click, the tab colours that mark the current page and the two-press
 * back exit. The second test logs out by choosing another city from the client tab. It then logs
 * in again from the me tab and checks that both order tabs switch from their not-logged-in view to
 * their data view.
 */
package com.allelin.domesticservice2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.sub.SubClientFragment;
import com.allelin.domesticservice2.ui.sub.SubMeFragment;
import com.allelin.domesticservice2.ui.sub.SubOrderFragment;
import com.allelin.domesticservice2.ui.sub.SubOrderShangyeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void tabsSwipesAndDoubleBack() throws Exception {
        Activity a = run.saved("13800000001", "abc123").launch();
        ViewPager pager = a.findViewById(R.id.id_viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        Class<?>[] kinds = {SubOrderFragment.class, SubOrderShangyeFragment.class, SubClientFragment.class, SubMeFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(kinds[i], pages.getItem(i).getClass());
        }

        // a swipe to the left opens the next page
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            // Each step drags a tenth of the width to the left, so six steps move 60% of a page,
            // enough for endFakeDrag to settle on page 1 as asserted.
            pager.fakeDragBy(-pager.getWidth() / 10f);
            // Idling between steps lets the pager handle each drag move before the next.
            AppRun.idle();
        }
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        // The page change must also move the selected text colour to the second tab.
        assertOnly(a, R.id.id_tv_shangye);

        AppRun.click(a, R.id.id_tab_me);
        assertEquals(3, pager.getCurrentItem());
        assertOnly(a, R.id.id_tv_me);

        // The first back press only shows the toast and keeps the activity; the second, made right
        // after, finishes it.
        a.onBackPressed();
        AppRun.toast("再按一次退出程序");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Logged out by picking another city, logged in again from the me tab: both order tabs show their entries. */
    @Test
    public void orderTabsShowTheirEntriesAfterLoggingInAgain() throws Exception {
        Activity main = run.saved("13800000001", "abc123").launch();
        AppRun.click(main, R.id.id_tab_client);
        AppRun.click(main, R.id.id_btn_select_city);
        // The city list loads asynchronously, so the test waits for its two rows before clicking.
        ListView cities = run.next().findViewById(R.id.list);
        AppRun.waitFor(() -> cities.getCount() == 2);
        // Position 1 is the second row, clicked without a view.
        cities.performItemClick(null, 1, 0);
        run.back(main);
        AppRun.click(main, R.id.id_tab_order);
        assertEquals(View.VISIBLE, AppRun.tab(main, SubOrderFragment.class).findViewById(R.id.id_ll_notlogin).getVisibility());

        AppRun.click(main, R.id.id_tab_me);
        AppRun.click(main, R.id.id_lay_login);
        // The login screen opened from the me tab is filled in and submitted. The screen started
        // after login is taken with next() before returning to main.
        Activity login = run.next();
        AppRun.fill(login, R.id.id_et_phone, "13800000001");
        AppRun.fill(login, R.id.id_et_password, "abc123");
        AppRun.click(login, R.id.id_btn_login);
        run.next();
        run.back(main);
        // Both order fragments must show data and hide the not-logged-in view, not only the one
        // currently shown.
        for (Class<?> tab : new Class<?>[]{SubOrderFragment.class, SubOrderShangyeFragment.class}) {
            View v = AppRun.tab(main, tab);
            assertEquals(View.VISIBLE, v.findViewById(R.id.id_ll_hasData).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.id_ll_notlogin).getVisibility());
        }
    }

    /** Only the tab text tv has the selected colour. */
    private static void assertOnly(Activity a, int tv) {
        int selected = a.getResources().getColor(R.color.main_tab_text_select);
        for (int id : new int[]{R.id.id_tv_order, R.id.id_tv_shangye, R.id.id_tv_client, R.id.id_tv_me}) {
            // Comparing the two booleans requires the selected colour on tv and a different colour
            // on each of the other three tab texts.
            assertEquals(id == tv, ((TextView) a.findViewById(id)).getCurrentTextColor() == selected);
        }
    }
}
