/*
 * Starts a direct call to the given number only when CALL_PHONE is already granted; otherwise it
 * shows a short toast and returns without asking for the permission.
 */
package com.allelin.domesticservice2.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class PhoneUtil {

    public static void	callPhone(Activity activity, String phoneNo){
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "没有电话权限", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo)));
    }
}
