/*
 * Shows a pull-to-refresh list of top-level business types fetched from the server and returns the
 * tapped type's name to the caller. initView wires the refresh, load-more and click listeners,
 * installs the adapter and starts the first refresh. Both pull directions call loadData, which
 * fetches off the UI thread through RxUtil, maps each BusinessType to a Category and hands the
 * list to updateUI. The chosen name goes back as the "Typename" result extra, the same key
 * ProductActivity reads from its intent.
 */
package com.allelin.domesticservice2.ui.order.add.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.BusinessType;
import com.allelin.domesticservice2.core.bean.server.GetBusinessTypesResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.core.rx.NormalSubscriber;
import com.allelin.domesticservice2.core.rx.RxUtil;
import com.allelin.domesticservice2.ui.list.PullListView;
import com.allelin.domesticservice2.ui.order.add.AddBaseActivity;
import com.allelin.domesticservice2.ui.order.add.bean.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 服务类型
 */
public class CategoryActivity extends AddBaseActivity {

    private CategoryAdapter adapter;
    private PullListView pullListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText("服务类型");

        pullListView = (PullListView) findViewById(R.id.lv_category);
        pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        pullListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                loadData(false);
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is reduced by one before indexing the adapter, so list row 1 maps
                // to adapter item 0.
                intent.putExtra("Typename", adapter.getItem(position - 1).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter = new CategoryAdapter(this);
        pullListView.setAdapter(adapter);
        // Called last, once the listeners and adapter are in place, to start the first load.
        pullListView.performRefresh();
    }

    /**
     * isFromTop is true for a pull-down refresh and false for load-more; updateUI uses it to
     * decide whether the adapter is cleared first.
     */
    private void loadData(final boolean isFromTop) {
        RxUtil.call(new Callable<GetBusinessTypesResp>() {
            @Override
            public GetBusinessTypesResp call() throws Exception {
                return Domain.getBusinessTypes();
            }
        }).subscribe(new NormalSubscriber<GetBusinessTypesResp>() {
            @Override
            public void onNext(GetBusinessTypesResp resp) {
                super.onNext(resp);
                AppContext context = AppContext.getInstance();
                if (resp.isSuccess()) {
                    List<BusinessType> list = resp.getList();
                    // An empty or null list only shows a toast and closes the pull indicators;
                    // updateUI is not called.
                    if (list == null || list.size() == 0) {
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        pullListView.refreshComplete();
                        pullListView.getMoreComplete();
                    } else {
                        // Only id and name are copied from each BusinessType; its nested child
                        // list is dropped here.
                        List<Category> result = new ArrayList<>();

                        for (BusinessType type : list) {
                            Category category = new Category();
                            category.setId(type.getId());
                            category.setName(type.getName());
                            result.add(category);
                        }
                        updateUI(result, isFromTop);
                    }
                } else {
                    // A failed response shows the server's reason text and closes both pull
                    // indicators without touching the list.
                    Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT).show();
                    pullListView.refreshComplete();
                    pullListView.getMoreComplete();
                }
            }
        });
    }

    private void updateUI(List<Category> list, boolean isFromTop) {
        pullListView.getMoreComplete();
        // loadData only calls this with a non-empty list, so this toast branch is not reached from
        // there.
        if (list.isEmpty()) {
            Toast.makeText(AppContext.getInstance(), "没有更多数据", Toast.LENGTH_SHORT).show();
        } else {
            if (isFromTop) {
                adapter.clear();
            }
            // Each load returns the full type list, so the loop starts at the adapter's current
            // count and appends only entries past what is already shown: with 5 shown and 8
            // returned, indices 5 to 7 are added and setNoMore runs at index 7. After a refresh
            // the adapter is empty, so everything is added.
            for (int i = adapter.getCount(); i < list.size(); i++) {
                adapter.add(list.get(i));
                // These calls sit inside the loop, so when the returned list is no longer than
                // what is shown, neither refreshComplete nor setNoMore is made.
                pullListView.refreshComplete();
                if (i == list.size() - 1) {
                    pullListView.setNoMore();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
