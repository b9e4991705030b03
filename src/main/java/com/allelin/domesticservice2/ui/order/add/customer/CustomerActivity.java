/*
 * Lists customers of one type for the logged-in operator in a pull-to-refresh list and returns the
 * tapped customer to the caller. The type comes from EXTRA_CUSTOMER_TYPE and defaults to 1.
 * Pull-down and the search icon reload from scratch, and pull-up appends; each load goes through
 * loadData, which gives the shared adapter and list to a new CustomerLoader. The tapped customer
 * goes back under the keys id, name, phone, address, isDead and isFree, which AddNewOrderActivity
 * reads.
 */
package com.allelin.domesticservice2.ui.order.add.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.ui.list.PullListView;
import com.allelin.domesticservice2.ui.order.add.AddBaseActivity;
import com.allelin.domesticservice2.ui.order.add.bean.Customer;

public class CustomerActivity extends AddBaseActivity {

    public static final String EXTRA_CUSTOMER_TYPE = "extra_customer_type";

    private Vender vender;
    /**
     * Empty until a search is run; the last keyword stays in use for later refreshes and pull-up
     * pages.
     */
    private String keyWord = "";
    private PullListView plvData;
    private CustomerAdapter adapter;
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        type = getIntent().getIntExtra(EXTRA_CUSTOMER_TYPE, 1);
        TextView tv = (TextView) findViewById(R.id.title_name);
        tv.setText("老人信息");
        vender = AppContext.getInstance().getOperator();

        initView();

        // 搜索客户
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText searchCustomer = (EditText) findViewById(R.id.et_search);
                // Searching replaces the keyword and clears the list before loading.
                keyWord = searchCustomer.getText().toString();
                loadData(true);
            }
        });
        // 点击具体某个用户
        plvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is lowered by one before the adapter lookup, so list row 1 maps
                // to adapter item 0.
                Customer customer = adapter.getItem(position - 1);
                if (customer != null) {
                    Intent intent = new Intent();
                    intent.putExtra("id", customer.getId());
                    intent.putExtra("name", customer.getName());
                    intent.putExtra("phone", customer.getPhone());
                    intent.putExtra("address", customer.getAddress());
                    intent.putExtra("isDead", customer.getIsDead());
                    intent.putExtra("isFree", customer.getIsFree());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void initView() {
        plvData = (PullListView) findViewById(R.id.lv_customer);
        plvData.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true); //下拉刷新，初始化
            }
        });
        plvData.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                loadData(false); //上拉刷新，添加
            }
        });

        adapter = new CustomerAdapter(this, R.layout.customer_item);
        plvData.setAdapter(adapter);
        plvData.performRefresh();   //立即刷新
    }

    /**
     * A new loader is made for every load; paging still continues because the loader takes its
     * offsets from the adapter's current item count, and isFresh true empties the adapter first.
     */
    private void loadData(boolean isFresh) {
        CustomerLoader loader = new CustomerLoader(adapter, plvData);
        loader.getCustomers(vender, keyWord, type, isFresh);
    }


    /**
     * Draws each customer row from the layout given at construction, reusing recycled rows through
     * a CustomerViewHolder kept in the row's tag.
     */
    class CustomerAdapter extends ArrayAdapter<Customer> {

        private int resourceId;

        CustomerAdapter(Context context, int resource) {
            super(context, resource);
            resourceId = resource;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            CustomerViewHolder holder;
            Customer customer = getItem(position);
            View rowView;


            // A new row is inflated and its three text views are looked up once; a recycled row
            // gets its holder back from the tag and skips the lookups.
            if (convertView == null) {
                holder = new CustomerViewHolder();
                rowView = getLayoutInflater().inflate(resourceId, parent, false);
                holder.customerName = (TextView) rowView.findViewById(R.id.tv_custome_name);
                holder.customerPhone = (TextView) rowView.findViewById(R.id.tv_custome_phone);
                holder.customerAddress = (TextView) rowView.findViewById(R.id.tv_custome_addres);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (CustomerViewHolder) rowView.getTag();
            }

            if (customer != null) {
                holder.customerName.setText(String.format("姓名：%s", customer.getName()));
                holder.customerPhone.setText(String.format("手机号：%s", customer.getPhone()));
                holder.customerAddress.setText(String.format("地址：%s", customer.getAddress()));
            }
            return rowView;
        }
    }
}
