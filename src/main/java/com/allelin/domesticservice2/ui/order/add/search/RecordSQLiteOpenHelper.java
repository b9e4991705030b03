/*
 * Creates a SQLite database file named temp.db at schema version 1 and, on first creation, builds
 * a single records table with an autoincrement id and a name column of up to 200 characters.
 */
package com.allelin.domesticservice2.ui.order.add.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//实现建表语句的类
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    private static String name = "temp.db";
    private static Integer version = 1;

    RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    //创建表格
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table records(" + "id integer primary key autoincrement," + "name varchar(200)" + ")";
        db.execSQL(sql);
    }

    /**
     * Empty, so raising the version number leaves the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
