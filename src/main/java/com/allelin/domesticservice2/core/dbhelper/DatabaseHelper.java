/*
 * Provides one process-wide OrmLite SQLite helper for the database file mydb.db and caches a DAO
 * for each entity class. onCreate builds the OrderProcess table. onUpgrade drops that table and
 * rebuilds it, so any version bump discards the stored rows. OrderDao obtains its DAO through
 * getInstance and then getDao.
 */
package com.allelin.domesticservice2.core.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Android calls onUpgrade when this number is higher than the version stored in the existing
     * database file.
     */
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "mydb.db";
    private static DatabaseHelper instance;
    /**
     * Cache of DAOs keyed by the class's simple name. getDao fills it on first request.
     */
    private Map<String, Dao> maps = new HashMap<>();

    public static synchronized DatabaseHelper getInstance(Context ctx) {
        // 双重检查的懒汉单例，首次调用时才创建对象
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(ctx);
                }
            }
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        // The null argument means no custom cursor factory is used.
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (maps.containsKey(className)) {
            dao = maps.get(className);
        }
        // This covers a class not yet in the map and also a key that maps to null. In both cases
        // OrmLite creates the DAO once, and the result is stored for later calls.
        if (dao == null) {
            dao = super.getDao(clazz);
            maps.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();

        for (String key : maps.keySet()) {
            Dao dao = maps.get(key);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, OrderProcess.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, OrderProcess.class, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onCreate(sqLiteDatabase, connectionSource);
    }
}
