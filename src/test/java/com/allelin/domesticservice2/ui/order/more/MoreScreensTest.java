/*
 * Checks the screens behind 更多 on the me tab. Every test but the login one reaches its screen
 * through more(). The knowledge list must count new posts on each refresh, page older ones and
 * show a new post after it is written. The ranking must filter, sort and dial, and keep its labels
 * and rows in step when reopened. About must encode the server address in a QR image, and the
 * statistics screen must show its totals.
 */
package com.allelin.domesticservice2.ui.order.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.sub.SubMeFragmentTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens reached from 更多: knowledge posts, the ranking, About, the service statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    private final AppRun run = new AppRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void knowledgeListedOpenedWrittenAndRefreshed() throws Exception {
        Activity assistant = more(R.id.id_btn_assistant);
        long opened = System.currentTimeMillis(); // not before the list's timePoint
        ListView list = (ListView) assistant.findViewById(R.id.list);
        // The first load shows a toast with the number of posts fetched, two here.
        AppRun.waitFor(() -> "获取到2条新保洁知识".equals(ShadowToast.getTextOfLatestToast()));
        int n = list.getCount();
        View fresh = assistant.findViewById(R.id.id_img_fresh);
        // The footer count is kept so that an empty refresh can be seen to add no footer.
        int footers = list.getFooterViewsCount();
        fresh.performClick(); // nothing newer yet: no "no more" footer, older posts are still asked for
        AppRun.toast("没有新的保洁知识");
        assertEquals(footers, list.getFooterViewsCount());
        // The toast is cleared so the next wait matches only the answer to the more button.
        ShadowToast.reset();
        assistant.findViewById(R.id.id_btn_more).performClick();
        AppRun.waitFor(() -> "没有新的保洁知识".equals(ShadowToast.getTextOfLatestToast()));

        // The last post row opens the post; its title and time come through the intent.
        list.performItemClick(null, n - 1, 0);
        Activity post = run.next();
        assertEquals("如何清洗油烟机", ((TextView) post.findViewById(R.id.id_tv_tittle)).getText().toString());
        // the time extra is a long; read as anything else it would show 1970
        assertTrue(((TextView) post.findViewById(R.id.id_tv_time)).getText().toString().startsWith("2023-11-01"));

        // A post with a title but no content is refused with a toast.
        assistant.findViewById(R.id.id_btn_say).performClick();
        Activity add = run.next();
        ((EditText) add.findViewById(R.id.id_et_tittle)).setText("擦玻璃");
        add.findViewById(R.id.id_btn_sure).performClick();
        AppRun.idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.id_et_content)).setText("用报纸擦不留痕");
        // the post's time is sent to the second, a refresh shows posts after timePoint (ms): no user but a fast
        // run may post within the second the list opened in
        while (System.currentTimeMillis() / 1000 == opened / 1000) {
            Thread.sleep(10);
        }
        add.findViewById(R.id.id_btn_sure).performClick();
        AppRun.waitFor(add::isFinishing);
        // The new post is the third stored entry, and its author is the logged-in phone.
        assertEquals("13800000001", run.portal.db.getAsJsonArray("knowledge").get(2).getAsJsonObject().get("authorPhone").getAsString());

        fresh.performClick();
        fresh.performClick(); // a second tap while the first is pending asks nothing more
        AppRun.toast("获取到1条新保洁知识");
        fresh.performClick();
        AppRun.toast("没有新的保洁知识");
        // After the refresh, the list holds one post more than before, not counting footers.
        assertEquals(n + 1, list.getCount() - list.getFooterViewsCount());
        // The row is built straight from the adapter. The new post sits at index n, after the
        // older ones.
        View row = list.getAdapter().getView(n, null, list);
        assertEquals("擦玻璃", ((TextView) row.findViewById(R.id.id_tv_assistant_tittle)).getText().toString());
    }

    @Test
    public void rankingFilteredSortedAndDialled() throws Exception {
        run.portal.vender("13800000002").remove("availableTime"); // her hours and skills never filled in
        run.portal.vender("13800000002").remove("skills");
        Activity ranking = more(R.id.id_btn_greatest_nurse_list);
        ListView list = (ListView) ranking.findViewById(R.id.list);
        // All three venders are listed, even the one with no hours or skills.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);

        // Sorting by stars puts 王阿姨 first and 张阿姨 second, and shows "星级" as the sort label.
        ranking.findViewById(R.id.id_ll_sort).performClick();
        popup().findViewById(R.id.id_btn_level).performClick();
        assertEquals("星级", ((TextView) ranking.findViewById(R.id.id_tv_sort)).getText().toString());
        assertEquals("王阿姨", name(list, 0));
        assertEquals("张阿姨", name(list, 1));

        // Choosing 家电数码 leaves only 刘师傅.
        ranking.findViewById(R.id.id_ll_type).performClick();
        ViewGroup choices = popup().findViewById(R.id.id_ll_choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((TextView) choices.getChildAt(i)).getText().toString().endsWith("家电数码")) {
                choices.getChildAt(i).performClick();
            }
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("刘师傅", name(list, 0));
        // The type label is kept to compare against the reopened screen.
        String type = ((TextView) ranking.findViewById(R.id.id_tv_type)).getText().toString();

        // Tapping the phone on a row starts ACTION_CALL with the vender's number as a tel: URI.
        list.getAdapter().getView(0, null, list).findViewById(R.id.id_tv_phone).performClick();
        Intent call = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        ranking.finish(); // opened again: the labels and the list agree
        // Relaunches the ranking with its own intent. It must show the same type and sort labels
        // and one row.
        Activity again = run.start(ranking.getIntent());
        ListView listAgain = (ListView) again.findViewById(R.id.list);
        assertEquals(type, ((TextView) again.findViewById(R.id.id_tv_type)).getText().toString());
        assertEquals("星级", ((TextView) again.findViewById(R.id.id_tv_sort)).getText().toString());
        assertEquals(1, listAgain.getCount() - listAgain.getFooterViewsCount());
        assertEquals("刘师傅", name(listAgain, 0));
    }

    @Test
    public void moreReadsTheLoginOnReturn() throws Exception {
        View me = SubMeFragmentTest.me(run);
        Activity main = (Activity) me.getContext();
        AppRun.click(main, R.id.id_tab_client);
        AppRun.click(main, R.id.id_btn_select_city);
        ListView cities = (ListView) run.next().findViewById(R.id.list);
        AppRun.waitFor(() -> cities.getChildCount() == 2);
        shadowOf(cities).performItemClick(1); // another city: logged out
        AppRun.click(main, R.id.id_tab_me);
        me.findViewById(R.id.id_btn_more).performClick();
        Activity more = run.next();
        AppRun.click(more, R.id.id_btn_estimate);
        Activity login = run.next();
        AppRun.fill(login, R.id.id_et_phone, "13800000001");
        AppRun.fill(login, R.id.id_et_password, "abc123");
        AppRun.click(login, R.id.id_btn_login);
        AppRun.toast("登录成功");
        // Starts recorded so far are cleared, so the next screen checked is the one from the
        // second estimate tap.
        shadowOf(run.app).clearNextStartedActivities();
        run.back(more);
        AppRun.click(more, R.id.id_btn_estimate);
        assertEquals(UpgradeActivity.class, run.next().getClass());
    }

    @Test
    public void aboutShowsTheServerAddressAsAQrCode() throws Exception {
        ImageView qr = (ImageView) more(R.id.id_btn_about).findViewById(R.id.id_img_qr);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals(run.portal.base, text);
    }

    @Test
    public void dataCollectShowsTheServiceStatistics() throws Exception {
        Activity data = more(R.id.id_btn_data_collect);
        AppRun.waitFor(() -> texts(data.getWindow().getDecorView()).contains("6小时"));
        assertTrue(texts(data.getWindow().getDecorView()).contains("9分"));
    }

    /** The me tab's 更多, then the button id there: the screen it opens. */
    private Activity more(int id) throws Exception {
        // The me tab is opened through SubMeFragmentTest.me, 更多 is tapped, then the given button.
        SubMeFragmentTest.me(run).findViewById(R.id.id_btn_more).performClick();
        run.next().findViewById(id).performClick();
        return run.next();
    }

    private View popup() {
        return shadowOf(run.app).getLatestPopupWindow().getContentView();
    }

    /**
     * Builds the row view from the adapter, so any row can be read whether or not it has been laid
     * out.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.id_tv_name)).getText().toString();
    }

    /**
     * Gathers texts depth first, in child order. TextViews give their text, groups give their
     * children's texts, and other views give nothing.
     */
    private static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        if (v instanceof TextView) {
            l.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                l.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return l;
    }
}
