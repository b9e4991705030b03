/*
 * Runs Android runtime permission requests for one Activity. requestDangerousPermisson takes the
 * permissions the app's manifest requests that are also in a fixed dangerous set, drops those
 * already granted, and asks the Activity for the rest. The Activity must forward its permission
 * result to handleRequestPermissionsResult, which reports either full grant or the denied list to
 * the callback. The callback field holds the single pending request and is cleared before any
 * callback runs; a second request while one is pending throws. When the app targets, or the device
 * runs, an API level below 23, success is reported at once with no dialog.
 */
package com.allelin.domesticservice2.utils.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionManager
{
    private static final String TAG = PermissionManager.class.getSimpleName();

    /**
     * Read once in the constructor; decides whether runtime requests apply to this app at all.
     */
    private final int targetVersion;
    /**
     * Code of the current request; results carrying any other code are ignored.
     */
    private int requestCode;
    /**
     * Non-null only while a request waits for its result, so it doubles as the busy flag.
     */
    private OnRequestPermissionCallback callback;
    /**
     * Null until the first request on API 23 or later, then cached: the manifest's requested
     * permissions that are in the dangerous set, in manifest order.
     */
    private List<String> requestDangerousPermissions;
    private Activity host;
    private Set<String> dangerousPermissionSet;
    /**
     * onAllPermissionGranted receives false when nothing had to be asked (already granted, or API
     * level below 23) and true only when the result came back through
     * handleRequestPermissionsResult.
     */
    public interface OnRequestPermissionCallback
    {
        /**
         * 当所有权限都已经获取了
         *
         * @param hasSystemDialog 使用系统的 permission 改变的弹窗选择了，true
         */
        void onAllPermissionGranted(boolean hasSystemDialog);

        /**
         * @param deniedPermissions 被拒绝的权限
         */
        void onPermissionsDenied(List<String> deniedPermissions);
    }
    /**
     * The host Activity is used for every later package lookup, permission check and request.
     */
    public PermissionManager(@NonNull Activity host)
    {
        this.host = host;
        this.targetVersion = host.getApplicationInfo().targetSdkVersion;
    }
    /**
     * Only reached after preM() has returned false, so the request runs on API 23 or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initDangerousPermissionsIfNeed()
    {
        if (dangerousPermissionSet == null)
        {
            dangerousPermissionSet = new HashSet<>();
            dangerousPermissionSet.add(Manifest.permission.READ_CALENDAR);
            dangerousPermissionSet.add(Manifest.permission.WRITE_CALENDAR);
            dangerousPermissionSet.add(Manifest.permission.CAMERA);
            dangerousPermissionSet.add(Manifest.permission.READ_CONTACTS);
            dangerousPermissionSet.add(Manifest.permission.WRITE_CONTACTS);
            dangerousPermissionSet.add(Manifest.permission.GET_ACCOUNTS);
            dangerousPermissionSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
            dangerousPermissionSet.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            dangerousPermissionSet.add(Manifest.permission.RECORD_AUDIO);
            dangerousPermissionSet.add(Manifest.permission.READ_PHONE_STATE);
            dangerousPermissionSet.add(Manifest.permission.CALL_PHONE);
            dangerousPermissionSet.add(Manifest.permission.READ_CALL_LOG);
            dangerousPermissionSet.add(Manifest.permission.WRITE_CALL_LOG);
            dangerousPermissionSet.add(Manifest.permission.ADD_VOICEMAIL);
            dangerousPermissionSet.add(Manifest.permission.USE_SIP);
            dangerousPermissionSet.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
            dangerousPermissionSet.add(Manifest.permission.BODY_SENSORS);
            dangerousPermissionSet.add(Manifest.permission.SEND_SMS);
            dangerousPermissionSet.add(Manifest.permission.RECEIVE_SMS);
            dangerousPermissionSet.add(Manifest.permission.READ_SMS);
            dangerousPermissionSet.add(Manifest.permission.RECEIVE_WAP_PUSH);
            dangerousPermissionSet.add(Manifest.permission.RECEIVE_MMS);
            dangerousPermissionSet.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            dangerousPermissionSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
    /**
     * Must run after initDangerousPermissionsIfNeed because it filters against that set. If
     * package info can't be read or the manifest requests nothing, the cached list stays empty,
     * and a later request then reports all granted.
     */
    private void initRequestDangerousPermissionIfNeed()
    {
        if (requestDangerousPermissions != null)
        {
            return;
        }
        requestDangerousPermissions = new ArrayList<>();
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null || packageInfo.requestedPermissions == null)
        {
            return;
        }

        for (String currPermission : packageInfo.requestedPermissions)
        {
            if (dangerousPermissionSet.contains(currPermission))
            {
                requestDangerousPermissions.add(currPermission);
            }
        }
    }
    /**
     * Returns null when the package can't be found; the caller treats that like a manifest with no
     * permissions.
     */
    private PackageInfo getPackageInfo()
    {
        try
        {
            PackageManager pm = host.getPackageManager();
            return pm.getPackageInfo(host.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "Can't obtain package info.", e);
            return null;
        }
    }
    /**
     * 请求动态权限
     *
     * @param cb          请求后的回调
     * @param requestCode 请求码
     */
    public void requestDangerousPermisson(OnRequestPermissionCallback cb, int requestCode)
    {
        // Apps targeting below API 23 get their permissions at install, so success is reported
        // without touching any state; a null callback is tolerated only on this path.
        if (targetPreM())
        {
            if (cb != null)
            {
                cb.onAllPermissionGranted(false);
            }
            return;
        }

        // Makes the pending check and the claim of the callback slot one step, so two concurrent
        // calls can't both start a request.
        synchronized (this)
        {
            // The callback is cleared when a request finishes, so only a pending one throws.
            if (this.callback != null)
            {
                throw new IllegalStateException("Pre request is not finish.");
            }
            if (cb == null)
            {
                throw new IllegalArgumentException("callback == null");
            }
            callback = cb;
            this.requestCode = requestCode;
        }

        // 如果 Android 版本比 23 小
        if (preM())
        {
            // Cleared before the callback runs so the callback itself may start a new request
            // without hitting the pending check.
            callback = null;
            cb.onAllPermissionGranted(false);
            return;
        }

        // The dangerous set must exist before the manifest list is filtered against it.
        initDangerousPermissionsIfNeed();
        initRequestDangerousPermissionIfNeed();
        doRequestPermissions(requestCode);
    }

    private boolean targetPreM()
    {
        return targetVersion < Build.VERSION_CODES.M;
    }
    private static boolean preM()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
    /**
     * 申请动态权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void doRequestPermissions(int requestCode)
    {
        // Grants are rechecked on every request because they can change between requests.
        List<String> permissions = filterGrantedPermission();
        if (permissions.isEmpty())
        {
            OnRequestPermissionCallback cb = callback;
            // Cleared first for the same reason as in requestDangerousPermisson: the callback may
            // start another request.
            callback = null;
            cb.onAllPermissionGranted(false);
        }
        else
        {
            // The callback stays pending until the Activity's result reaches
            // handleRequestPermissionsResult with the same request code.
            host.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }
    /**
     * 过滤掉已经授予的权限
     */
    private List<String> filterGrantedPermission()
    {
        // Uses ContextCompat.checkSelfPermission against the host and keeps the cached list's
        // order.
        List<String> permissions = new ArrayList<>();
        for (String permission : requestDangerousPermissions)
        {
            boolean granted = ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted)
            {
                permissions.add(permission);
            }
        }
        return permissions;
    }
    /**
     * 处理请求的结果，当用户同意或者不同意，这里就会被回调的，所以这里是处理权限结果的主要地方
     */
    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // A result with another code leaves the pending callback untouched.
        if (requestCode != this.requestCode)
        {
            return;
        }

        // An empty results array, as when the dialog is interrupted, is a cancellation: the
        // permissions still not granted are reported denied.
        List<String> deniedPermissions = grantResults.length == 0 ? filterGrantedPermission() : getDeniedPermissions(permissions, grantResults);
        OnRequestPermissionCallback cb = callback;
        // Cleared before notifying so a new request can be made from inside the callback.
        callback = null;
        // Example: permissions {CAMERA, READ_SMS} with results {GRANTED, DENIED} give [READ_SMS],
        // so onPermissionsDenied is called.
        if (deniedPermissions.size() == 0)
        {
            cb.onAllPermissionGranted(true);
        }
        else
        {
            cb.onPermissionsDenied(deniedPermissions);
        }
    }
    /**
     * 获取不同意的权限
     *
     * @param permissions 权限的列表
     * @param grantResults 是否同意
     */
    private static List<String> getDeniedPermissions(String[] permissions, int[] grantResults)
    {
        List<String> deniedPermissions = new ArrayList<>();
        // Pairs each result with the permission at the same index.
        for (int i = 0; i < grantResults.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                deniedPermissions.add(permissions[i]);
            }
        }
        return deniedPermissions;
    }
}
