/*
 * Downloads an APK in the background while showing its progress in a status-bar notification, then
 * opens the system installer. onStartCommand reads the app name and URL extras and prepares the
 * target file through FileUtil. It then builds the notification and only after that starts
 * DownLoadThread, because the download loop writes to the same notification fields. The worker
 * thread reports the outcome to a Handler, which updates the notification, launches installation
 * on success and stops the service on either outcome. Every notify call uses one id, so each
 * update replaces the previous notification.
 */
package com.allelin.domesticservice2.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.utils.FileUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkUpdateService extends Service {
    /**
     * Static, so the URL is shared by every instance and overwritten by each start command.
     */
    private static String down_url;
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    /**
     * Applied separately to connecting and to reading, in milliseconds.
     */
    private static final int TIMEOUT = 10 * 1000;// 超时
    private static final int down_step_custom = 3;// 提示step设定
    private String app_name;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews contentView;
    /**
     * Handler Use this class to push update background.
     */
    private final Handler handler = new Handler() {
        // The handler is created while the service object is constructed, with no looper argument,
        // so messages posted by DownLoadThread are handled on that thread's looper, where the
        // notification and the activity launch are done.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_OK: { // update finish
                    Uri uri = Uri.fromFile(FileUtil.updateFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri,
                            "application/vnd.android.package-archive"); // install apk file
                    // Replacing the ongoing flag with auto-cancel lets the finished notification
                    // be dismissed.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.tickerText = getString(R.string.down_sucess);
                    notificationManager.notify(R.layout.notification_item,
                            notification);
                    installApk();
                    stopSelf();// exit service
                    break;
                }
                case DOWN_ERROR:
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.tickerText = getString(R.string.down_fail);
                    notificationManager.notify(R.layout.notification_item,
                            notification);
                    stopSelf();// exit service
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) { // restarted by the system without the download
            stopSelf();// exit service
            return START_NOT_STICKY;
        }
        app_name = intent.getStringExtra("Key_App_Name");
        down_url = intent.getStringExtra("Key_Down_Url");
        FileUtil.createFile(app_name);
        // createFile reports its result through a static flag, not a return value; on failure only
        // a toast is shown and nothing is downloaded.
        if (FileUtil.isCreateFileSucess == true) {
            // createNotification must run first, since downloadUpdateFile uses contentView,
            // notification and notificationManager from the worker thread.
            createNotification();
            createThread();
        } else {
            Toast.makeText(ApkUpdateService.this, R.string.insert_card, Toast.LENGTH_SHORT).show();
            stopSelf();// exit
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void installApk() {
        Uri uri = Uri.fromFile(FileUtil.updateFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        /* set intent parameters */
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    public void createThread() {
        new DownLoadThread().start();
    }

    public void createNotification() {
        notification = new Notification(R.drawable.app_icon_108, app_name
                + getString(R.string.is_downing), System.currentTimeMillis());
        /* FLAG_ONGOING_EVENT  The notification stays while the download is running.  */
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, app_name
                + getString(R.string.is_downing));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
        notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_item,
                notification);
    }

    /**
     * Class function Description: Description: Download the update file.
     * <p/>
     * Access restrictions: no
     *
     * @param downloadUrl The down url for server.
     * @param savePath The file save path.
     */
    public long downloadUpdateFile(String downloadUrl, String savePath)
            throws Exception {
        // downloadCount is the last percent shown, totalSize the bytes written so far and
        // updateTotalSize the length reported by the server.
        int downloadCount = 0;
        int totalSize = 0;
        int updateTotalSize = 0;
        URL url = new URL(downloadUrl);
        HttpURLConnection httpConnection = (HttpURLConnection) url
                .openConnection();
        httpConnection.setConnectTimeout(TIMEOUT);
        httpConnection.setReadTimeout(TIMEOUT);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // getContentLength returns -1 when the server sends no length; the percent is then
            // negative, so only the first chunk updates the notification.
            updateTotalSize = httpConnection.getContentLength();
            // Only 404 is turned into an exception here; it reaches DownLoadThread and is reported
            // as DOWN_ERROR.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            inputStream = httpConnection.getInputStream();
            outputStream = new FileOutputStream(savePath, false);
            byte buffer[] = new byte[1024];
            int readSize = 0;
            while ((readSize = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readSize);
                // Worked example for a 1000-byte file: the first chunk always shows 3%; after that
                // the bar moves only when the real percent reaches the shown value plus 3, so at
                // 600 bytes (60%) with 57 shown, 60 - 3 >= 57 and the display becomes 60%. The
                // 100L keeps totalSize * 100 in long arithmetic, so large files do not overflow
                // int.
                totalSize += readSize;
                // 为了防止频繁的通知导致应用吃紧，百分比每增加down_step_custom才通知一次
                if (((downloadCount == 0)
                        || (totalSize * 100L / updateTotalSize - down_step_custom >= downloadCount))) {

                    // Adds one step however far the real percent has moved, so after a large jump
                    // the display catches up over several chunks.
                    downloadCount += down_step_custom;
                    // 改变通知栏
                    contentView.setTextViewText(R.id.notificationPercent, downloadCount + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, downloadCount, false);
                    notification.contentView = contentView;
                    notificationManager.notify(R.layout.notification_item,
                            notification);
                }
            }
        } finally {
            // Runs on success and failure alike; the connection is dropped before the streams are
            // closed.
            httpConnection.disconnect();
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
        }
        // The byte count decides the outcome in DownLoadThread: a positive value posts DOWN_OK,
        // while zero posts no message at all.
        return totalSize;
    }

    /**
     * Class function Description: Description: Create thread to download.
     * <p/>
     * Access restrictions: private
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            Message message = new Message();
            long downloadSize = 0;
            try {
                // Any exception from the connection, the streams or the progress arithmetic lands
                // in the catch and is reported as DOWN_ERROR.
                downloadSize = downloadUpdateFile(down_url,
                        FileUtil.updateFile.toString());
                if (downloadSize > 0) {
                    // down success
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }

}
