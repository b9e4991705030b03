/*
 * Lists the second- and third-level business types under the type named by the incoming "Typename"
 * extra and returns the tapped leaf's name and id. Refresh calls loadData, which fetches the whole
 * type tree off the UI thread and finds the first top-level entry with a matching name. It
 * flattens that entry's children into Products and passes them to updateUI, which replaces the
 * adapter contents. Load-more has an empty listener, so all data arrives through refresh.
 */
package com.allelin.domesticservice2.ui.order.add.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.BusinessType;
import com.allelin.domesticservice2.core.bean.server.GetBusinessTypesResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.core.rx.NormalSubscriber;
import com.allelin.domesticservice2.core.rx.RxUtil;
import com.allelin.domesticservice2.ui.list.PullListView;
import com.allelin.domesticservice2.ui.order.add.AddBaseActivity;
import com.allelin.domesticservice2.ui.order.add.bean.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductActivity extends AddBaseActivity {

    private PullListView pullListView;
    private ProductAdapter adapter;
    private String parentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // If the extra is absent this is null; equals(null) is false, so no top-level entry
        // matches and the list stays empty.
        parentName = getIntent().getStringExtra("Typename");
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText("服务产品");

        pullListView = (PullListView) findViewById(R.id.lv_product);
        pullListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
            }
        });

        pullListView.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position minus one indexes the adapter; only leaf rows finish with a result, so
                // tapping a heading row that has children does nothing.
                Product item = adapter.getItem(position - 1);
                if (item != null && item.isLeaf()) {
                    Intent intent = new Intent();
                    intent.putExtra("Productname", item.getProductName());
                    // The extras use the keys "Productname" and "Produc_id" exactly as written,
                    // and the receiving side must read the same keys.
                    intent.putExtra("Produc_id", item.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        adapter = new ProductAdapter(this, R.layout.category_item);
        pullListView.setAdapter(adapter);
        pullListView.performRefresh();
    }

    public void loadData() {
        RxUtil.call(new Callable<GetBusinessTypesResp>() {
            @Override
            public GetBusinessTypesResp call() throws Exception {
                return Domain.getBusinessTypes();
            }
        }).subscribe(new NormalSubscriber<GetBusinessTypesResp>() {
            @Override
            public void onNext(GetBusinessTypesResp resp) {
                super.onNext(resp);
                    List<BusinessType> list = resp.getList();

                    List<Product> result = new ArrayList<>();
                    for (BusinessType firstLevel : list) {
                        if (firstLevel.getName().equals(parentName)) {
                            List<BusinessType> secondLevels = firstLevel.getList();
                            if (secondLevels != null) {
                                // Each second-level entry is added and then immediately followed
                                // by its own third-level children as leaves. For A with children
                                // a1 and a2 and B with none, the result is A, a1, a2, B, where A
                                // is a non-leaf heading and B becomes a leaf.
                                for (BusinessType secondLevel : secondLevels) {
                                    Product product = new Product();
                                    product.setId(secondLevel.getId());
                                    product.setProductName(secondLevel.getName());
                                    product.setParentName(secondLevel.getParentName());
                                    // Starts as non-leaf and is switched to leaf below only when
                                    // it has no children; the object is already in the result, so
                                    // that change still shows.
                                    product.setLeaf(false);
                                    result.add(product);

                                    List<BusinessType> thirdLevels = secondLevel.getList();
                                    if (thirdLevels != null && !thirdLevels.isEmpty()) {
                                        for (BusinessType thirdLevel : thirdLevels) {
                                            Product leaf = new Product();
                                            leaf.setId(thirdLevel.getId());
                                            leaf.setProductName(thirdLevel.getName());
                                            leaf.setParentName(thirdLevel.getParentName());
                                            leaf.setLeaf(true);
                                            result.add(leaf);
                                        }
                                    } else {
                                        product.setLeaf(true);
                                    }
                                }
                            }
                            // Stops at the first matching top-level name; later entries with the
                            // same name are ignored.
                            break;
                        }
                    }
                    updateUI(result);
            }

        });
    }

    public void updateUI(List<Product> list) {
        if (list.size() != 0) {
            // The adapter is always cleared and refilled from index 0, since each load returns the
            // whole child list.
            adapter.clear();
            for (int i = 0; i < list.size(); i++) {
                adapter.add(list.get(i));
            }
        } else {
            Toast.makeText(this, "暂时没有数据", Toast.LENGTH_SHORT).show();
        }
        // Both calls run whether or not data arrived, so the list is marked as having no more
        // after every load.
        pullListView.refreshComplete();
        pullListView.setNoMore();

        adapter.notifyDataSetChanged();
    }
}
