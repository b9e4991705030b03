/*
 * Screen that lists past search keys from a local SQLite table, runs a customer search on a
 * background thread when the user submits a key, and returns the tapped customer to the caller as
 * intent extras. Submitting saves the key first, then queries once per entry in TYPES, merges the
 * successful results and posts them to the UI thread. There, the history list is swapped for the
 * result list.
 */
package com.allelin.domesticservice2.ui.order.add.search;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetCustomerInfoResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.order.add.bean.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字搜索各类型的客户，保存搜索记录，把选中的客户返回给调用者（同CustomerActivity）
 */
public class SearchCustomerActivity extends BaseActivity {

    /**
     * Each value is sent in turn as the type argument of Domain.getCustomerInfos, so one search
     * makes one request per entry.
     */
    private static final int[] TYPES = {1, 2, 4};

    private RecordSQLiteOpenHelper helper;
    private EditText etSearch;
    private ListView lvRecord;
    private ListView lvCustomer;
    private ArrayAdapter<String> recordAdapter;
    private ArrayAdapter<Customer> customerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_customer);
        helper = new RecordSQLiteOpenHelper(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        lvRecord = (ListView) findViewById(R.id.lv_record);
        lvCustomer = (ListView) findViewById(R.id.lv_customer);

        recordAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvRecord.setAdapter(recordAdapter);
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a past key searches it again, which also moves it to the top of the
                // history through saveRecord.
                etSearch.setText(recordAdapter.getItem(position));
                search();
            }
        });

        customerAdapter = new ArrayAdapter<Customer>(this, R.layout.customer_item) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Reuses the recycled row when given one, so each call must rewrite all three text
                // views.
                View v = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.customer_item, parent, false);
                Customer customer = getItem(position);
                ((TextView) v.findViewById(R.id.tv_custome_name)).setText(String.format("姓名：%s", customer.getName()));
                ((TextView) v.findViewById(R.id.tv_custome_phone)).setText(String.format("手机号：%s", customer.getPhone()));
                ((TextView) v.findViewById(R.id.tv_custome_addres)).setText(String.format("地址：%s", customer.getAddress()));
                return v;
            }
        };
        lvCustomer.setAdapter(customerAdapter);
        lvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Customer customer = customerAdapter.getItem(position);
                Intent intent = new Intent();
                // The caller reads these exact extra names, so each key here must match what it
                // reads.
                intent.putExtra("id", customer.getId());
                intent.putExtra("name", customer.getName());
                intent.putExtra("phone", customer.getPhone());
                intent.putExtra("address", customer.getAddress());
                intent.putExtra("isDead", customer.getIsDead());
                intent.putExtra("isFree", customer.getIsFree());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        recordAdapter.clear();
        Cursor cursor = helper.getReadableDatabase().rawQuery("select name from records order by id desc", null);
        while (cursor.moveToNext()) {
            recordAdapter.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void saveRecord(String key) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Delete then insert keeps one row per key and moves a repeat to the top: with history b,
        // a, searching a again lists a, b.
        db.delete("records", "name = ?", new String[]{key});
        db.execSQL("insert into records(name) values(?)", new Object[]{key});
        loadRecords();
    }

    private void search() {
        // Trimmed, so a key of only spaces counts as empty and is refused.
        final String key = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved before the network calls, so a key stays in history even if the search then fails.
        saveRecord(key);
        // Read on the UI thread before the worker starts, so every request in this search uses the
        // same operator.
        final Vender vender = AppContext.getInstance().getOperator();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Customer> customers = new ArrayList<>();
                String reason = null;
                // 搜索不区分客户类型，依次查询各类型
                for (int type : TYPES) {
                    GetCustomerInfoResp resp = Domain.getCustomerInfos(vender, key, type, 0, 10);
                    // A failing type does not stop the loop: results from the other types are
                    // kept, and reason ends as the last failure seen.
                    if (resp.isSuccess()) {
                        customers.addAll(resp.getCustomers());
                    } else {
                        reason = resp.getReason();
                    }
                }
                // Needed because reason is reassigned in the loop, and the inner Runnable can
                // capture only final or effectively final locals.
                final String failReason = reason;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the previous results instead of appending to them.
                        customerAdapter.clear();
                        customerAdapter.addAll(customers);
                        // Hides the history for the rest of this screen's life; nothing here shows
                        // it again.
                        lvRecord.setVisibility(View.GONE);
                        lvCustomer.setVisibility(View.VISIBLE);
                        if (customers.isEmpty()) {
                            // Shown only when nothing was found: if one type failed but another
                            // returned customers, the failure reason is not shown.
                            AppContext.showToast(failReason != null ? failReason : "没有找到相关客户");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Public and taking a View, the signature a layout onClick attribute needs; only the back
     * button is handled.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
        }
    }
}
