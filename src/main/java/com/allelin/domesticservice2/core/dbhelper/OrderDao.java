/*
 * Wraps the cached OrmLite DAO for OrderProcess rows and offers insert, lookup by order id, type
 * or state, delete by order id, and state updates. Every method catches database errors and prints
 * them instead of throwing. Lookups return null or an empty list on failure, and only updateData
 * records failure, in isSuccess.
 */
package com.allelin.domesticservice2.core.dbhelper;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OrderDao {
    /**
     * Obtained from the shared DatabaseHelper in the constructor. If that lookup throws, the field
     * stays null.
     */
    private Dao<OrderProcess, Integer> orderProcessesDao;

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Starts as true and is set to false only when updateData catches an SQLException. Nothing in
     * this class sets it back to true.
     */
    private boolean isSuccess = true;

    public OrderDao(Context context) {
        // Uses the single shared helper instance, so every OrderDao shares one DAO and one
        // database connection.
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        try {
            orderProcessesDao = helper.getDao(OrderProcess.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void addOrder(OrderProcess orderProcess) {
        try {
            // order_id is the id column, so a row whose id already exists is left unchanged. For
            // example, adding "A1" twice keeps the first row's values.
            orderProcessesDao.createIfNotExists(orderProcess);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //数据库更新方法
    public void updateData(String where) {
        try {
            //更新对应表中的值
            String sql = "update tb_orderprocess set " + where;
            // The caller's text follows "set" directly, so it must hold the column assignments and
            // any where clause.
            orderProcessesDao.updateRaw(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess = false;
        }

    }

    public OrderProcess queryById(String orderId) {
        OrderProcess orderProcess = null;
        try {
            // order_id is the table's id, so at most one row can match. The first row is returned,
            // or null when nothing matches or the query fails.
            List<OrderProcess> orders = orderProcessesDao.queryBuilder().where().eq("order_id", orderId).query();
            if (!orders.isEmpty()) {
                orderProcess = orders.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return orderProcess;
    }

    public List<OrderProcess> queryByType(int type) {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<OrderProcess> orders = new ArrayList<>();

        try {
            orders = orderProcessesDao.queryBuilder().where().eq("order_type", type).query();
            // Logs the number of matching rows at debug level under the tag "sunny".
            Log.d("sunny", "已经完成的订单" + orders.size());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return orders;
    }

    /**
     * Same pattern as queryByType, but filters on the order_state column.
     */
    public List<OrderProcess> queryByState(int state) {
        List<OrderProcess> orders = new ArrayList<>();

        try {
            orders = orderProcessesDao.queryBuilder().where().eq("order_state", state).query();
            Log.d("sunny", "已经完成的订单" + orders.size());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return orders;
    }

    public void deleteSuccessUploadData(String orderId) {
        try {
            DeleteBuilder<OrderProcess, Integer> deleteBuilder = orderProcessesDao.deleteBuilder();
            deleteBuilder.where().eq("order_id", orderId);
            // Deletes only rows whose order_id equals the argument. An id with no rows deletes
            // nothing, and no error is raised.
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateOrderState(String orderId, int state) {
        try {
            String sql = "update tb_orderprocess set order_state=? where order_id =?";
            // The state is bound as a text parameter, because updateRaw takes String arguments.
            // For example, ("A1", 3) sets order_state to 3 on the row whose order_id is "A1".
            // Unlike updateData, a failure here does not change isSuccess.
            orderProcessesDao.updateRaw(sql, String.valueOf(state), orderId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
