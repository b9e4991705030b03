/*
 * Checks two forms reached from the me tab: changing the password and sending a suggestion. Each
 * form is filled and submitted. The test then reads the server's own records through the portal,
 * so a refused form must leave them unchanged. A saved password is then used by the next launch.
 */
package com.allelin.domesticservice2.ui.order.more;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.MainActivity;
import com.allelin.domesticservice2.ui.sub.SubMeFragmentTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 修改密码 and 意见反馈 from the me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndSuggestionTest {

    private final AppRun run = new AppRun();
    /**
     * The logged-in vender's record on the portal. It is read after each submit to see what the
     * server stored.
     */
    private final JsonObject me = run.portal.vender("13800000001");

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        SubMeFragmentTest.me(run).findViewById(R.id.id_btn_modify_password).performClick();
        Activity modify = run.next();
        type(modify, R.id.id_et_old_password, "wrong1");
        modify.findViewById(R.id.id_btn_sure).performClick();
        // A wrong old password gives this toast, trailing space included.
        assertEquals("旧密码无效 ", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.id_et_old_password, "abc123");
        type(modify, R.id.id_et_new_password, "xyz789");
        // A confirmation that differs from the new password is refused, and the stored password
        // stays "abc123".
        type(modify, R.id.id_et_confirm, "xyz788");
        modify.findViewById(R.id.id_btn_sure).performClick();
        assertEquals("新密码无效", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", me.get("pwd").getAsString());

        type(modify, R.id.id_et_confirm, "xyz789");
        modify.findViewById(R.id.id_btn_sure).performClick();
        AppRun.waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Once the old password is right and the two new ones match, the form closes and the
        // server holds "xyz789".
        assertEquals("xyz789", me.get("pwd").getAsString());

        assertEquals(MainActivity.class, run.launch().getClass()); // the next start logs in with the new one
    }

    @Test
    public void suggestionStoredOnTheServer() throws Exception {
        SubMeFragmentTest.me(run).findViewById(R.id.id_btn_suggestion_feedback).performClick();
        Activity s = run.next();
        // Sending with no content only shows a toast, and nothing reaches the suggestions array.
        s.findViewById(R.id.id_btn_sure).performClick();
        AppRun.idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, run.portal.db.getAsJsonArray("suggestions").size());

        type(s, R.id.id_et_content, "希望增加夜间订单");
        s.findViewById(R.id.id_btn_sure).performClick();
        AppRun.waitFor(s::isFinishing);
        JsonObject stored = run.portal.db.getAsJsonArray("suggestions").get(0).getAsJsonObject();
        assertEquals("希望增加夜间订单", stored.get("content").getAsString());
        // The stored suggestion carries the logged-in phone as venderPhone.
        assertEquals("13800000001", stored.get("venderPhone").getAsString());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
