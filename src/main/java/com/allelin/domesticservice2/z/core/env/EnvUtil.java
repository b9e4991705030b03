/*
 * Stores and reads a test-environment flag in the private "env" preferences file. The flag reads
 * false until setEnv is called, and apply writes it asynchronously.
 */
package com.allelin.domesticservice2.z.core.env;

import android.content.Context;

import com.allelin.domesticservice2.app.AppContext;

/**
 * 环境工具类
 */
public class EnvUtil {

    public static void setEnv(boolean isTest) {
        AppContext.getInstance()
                .getSharedPreferences("env", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("isTest", isTest)
                .apply();
    }

    public static boolean isTest() {
        return AppContext.getInstance()
                .getSharedPreferences("env", Context.MODE_PRIVATE)
                .getBoolean("isTest", false);
    }


}
