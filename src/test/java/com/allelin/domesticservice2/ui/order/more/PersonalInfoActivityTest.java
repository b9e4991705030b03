/*
 * Checks the personal-info screen. Each field's editor, a popup or a picker result, sends the
 * change to the server. The test then compares the portal's vender record with the labels shown.
 * When the server refuses a change, the label goes back to its old value. The Gallery provider
 * stands in for the media store so the gallery portrait path can read a real file.
 */
package com.allelin.domesticservice2.ui.order.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allelin.domesticservice2.AppRun;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.sub.SubMeFragmentTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 个人信息: each field edited and saved on the server; the old value back when the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    private final AppRun run = new AppRun();
    /**
     * The vender's record on the portal, used to check what each change stored.
     */
    private final JsonObject me = run.portal.vender("13800000001");
    /**
     * The info screen set by open(), which every helper below works on.
     */
    private Activity info;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void textFieldsSavedOnTheServer() throws Exception {
        open();
        // Six fields are edited in turn, each waiting for its answer, so the last toast comes from
        // the advantages field.
        edit(R.id.id_btn_name, "张兰");
        edit(R.id.id_btn_age, "1980-05-06");
        edit(R.id.id_btn_native_place, "苏州");
        edit(R.id.id_btn_work_experence, "8");
        edit(R.id.id_btn_fee, "60");
        edit(R.id.id_btn_advantages, "细心");
        assertEquals("修改优势成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张兰", me.get("name").getAsString());
        assertEquals("1980-05-06", me.get("birthday").getAsString());
        assertEquals("苏州", me.get("nativePlace").getAsString());
        assertEquals(8, me.get("workExperience").getAsInt());
        assertEquals(60, me.get("fee").getAsInt());
        assertEquals("细心", me.get("advantage").getAsString());
        // Experience shows as a whole number of years, and the fee with one decimal place per
        // hour.
        assertEquals("8年", text(R.id.id_tv_work_experence_des));
        assertEquals("60.0元/时", text(R.id.id_tv_fee_des));
    }

    @Test
    public void ageCountsTheBirthdayOfThisYear() throws Exception {
        java.util.Calendar birthday = java.util.Calendar.getInstance();
        birthday.add(java.util.Calendar.YEAR, -30);
        birthday.add(java.util.Calendar.DAY_OF_MONTH, 1); // her 30th birthday is tomorrow
        me.addProperty("birthday", new java.text.SimpleDateFormat("yyyy-MM-dd").format(birthday.getTime()));
        open();
        assertEquals("29岁", text(R.id.id_tv_age_des));
    }

    @Test
    public void badNumbersAndBirthdayAreNotSent() throws Exception {
        open();
        // A non-integer experience, a non-numeric fee and a birthday not in yyyy-MM-dd form each
        // give their own toast.
        edit(R.id.id_btn_work_experence, "八");
        assertEquals("只能为整数", ShadowToast.getTextOfLatestToast());
        edit(R.id.id_btn_fee, "六十");
        assertEquals("只能为数字", ShadowToast.getTextOfLatestToast());
        edit(R.id.id_btn_age, "1980/05/06");
        assertEquals("生日格式出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skillsAndHoursSavedOnTheServer() throws Exception {
        open();
        // Ticks every skill row whose text contains 月嫂. After confirming, the server holds three
        // skills and the label lists 月嫂.
        info.findViewById(R.id.id_btn_skills).performClick();
        Activity check = run.next();
        ListView list = (ListView) check.findViewById(R.id.list);
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.tv);
            if (t.getText().toString().contains("月嫂")) {
                t.performClick();
            }
        }
        check.findViewById(R.id.id_btn_sure).performClick();
        AppRun.result(check, info);
        AppRun.waitFor(() -> "修改技能成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, me.getAsJsonArray("skills").size());
        assertTrue(text(R.id.id_tv_skills_des).contains("月嫂"));

        hours(); // 8..18 -> 9..18
        AppRun.waitFor(() -> "修改服务时间段成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, me.getAsJsonArray("availableTime").get(0).getAsInt());
        assertEquals("9时至18时", text(R.id.id_tv_available_time_des));
    }

    @Test
    public void portraitFromTheGalleryThenTheCamera() throws Exception {
        File pic = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = Gallery.data = pic.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        open();
        String old = me.get("portrait").getAsString();
        // A gallery pick uploads a new portrait. The file stored under the new URL's path is not
        // empty.
        portrait(DialogInterface.BUTTON_POSITIVE, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        String fromGallery = me.get("portrait").getAsString();
        assertNotEquals(old, fromGallery);
        assertTrue(run.portal.files.get(fromGallery.substring(run.portal.base.length())).length > 0);
        Gallery.data = null; // a picture with no file path, e.g. from the cloud
        portrait(DialogInterface.BUTTON_POSITIVE, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // Without a path, the picture is read through the provider's file instead, and a new
        // portrait is still uploaded.
        assertNotEquals(fromGallery, me.get("portrait").getAsString());

        // The camera answer carries a 32 x 32 bitmap as "data".
        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        portrait(DialogInterface.BUTTON_NEGATIVE, camera);
        assertNotEquals(fromGallery, me.get("portrait").getAsString());
    }

    @Test
    public void refusedChangesAreUndone() throws Exception {
        open();
        run.portal.db.getAsJsonArray("venders").remove(me); // the server no longer knows her
        edit(R.id.id_btn_name, "张兰");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // The refused name change is undone, and the label shows the old name again.
        assertEquals("张阿姨", text(R.id.id_tv_name_des));
        hours();
        // The refused hours change also ends with the old range, 8 to 18, on the label.
        AppRun.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()) && text(R.id.id_tv_available_time_des).equals("8时至18时"));
    }

    private void open() throws Exception {
        // Opens 个人信息 from the me tab and keeps the screen in info.
        SubMeFragmentTest.me(run).findViewById(R.id.id_btn_personal_info).performClick();
        info = run.next();
    }

    /** The field's ModifyTextActivity: value typed, 确定, back here; waits for the server's answer. */
    private void edit(int button, String value) throws Exception {
        // The toast is cleared so the callers' checks see only this edit's answer.
        ShadowToast.reset();
        info.findViewById(button).performClick();
        Activity modify = run.next();
        ((EditText) modify.findViewById(R.id.id_tv_text)).setText(value);
        modify.findViewById(R.id.id_btn_sure).performClick();
        AppRun.result(modify, info);
        // The progress view goes GONE once the server has answered, so the toast and the record
        // are final.
        AppRun.waitFor(() -> info.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    /** The available-time popup: start hour one up, 确定. */
    private void hours() {
        // The toast is cleared so the later wait matches only this change's answer.
        ShadowToast.reset();
        info.findViewById(R.id.id_btn_available_time).performClick();
        View popup = shadowOf(run.app).getLatestPopupWindow().getContentView();
        // One tap on add_from raises the start hour by one.
        popup.findViewById(R.id.add_from).performClick();
        popup.findViewById(R.id.id_btn_sure).performClick();
    }

    /** 头像: the dialog's button, then the picker app hands back data. */
    private void portrait(int button, Intent data) throws Exception {
        ShadowToast.reset();
        info.findViewById(R.id.id_btn_portrait).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] asked = new Intent[1];
        AppRun.waitFor(() -> (asked[0] = shadowOf(info).getNextStartedActivity()) != null);
        assertEquals(button == DialogInterface.BUTTON_POSITIVE ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE,
                asked[0].getAction());
        // The picker's answer is delivered as the activity result for the intent that was started.
        shadowOf(info).receiveResult(asked[0], Activity.RESULT_OK, data);
        AppRun.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** The gallery's media provider: one picture, its file path (data) and its content. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because the provider instance is made by Robolectric. openFile reads path and
         * query returns data, which may be null.
         */
        static String path, data;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gives one row with only the DATA column, whatever the URI or projection.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{data});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the picture file read-only for any URI.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
