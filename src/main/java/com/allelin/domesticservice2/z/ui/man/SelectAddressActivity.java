/*
 * Lets the user pick a region in two steps from a menu tree fetched on start. The list first shows
 * the children of the returned root. A click at that level stores the node's name in address1 and
 * shows the node's children. A click at the next level returns both names under EXTRA_ADDRESS1 and
 * EXTRA_ADDRESS2 with RESULT_OK. Whether a click is at the first or second level depends only on
 * whether address1 is still null, so levels below the second are never shown.
 */
package com.allelin.domesticservice2.z.ui.man;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.databinding.ActivityAddUserSelectAddressBinding;
import com.allelin.domesticservice2.databinding.ItemSelectAddressBinding;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.view.recyclerview.IRecyclerViewItemModel;
import com.allelin.domesticservice2.view.recyclerview.OnItemClickListener;
import com.allelin.domesticservice2.view.recyclerview.RecyclerViewAdapter;
import com.allelin.domesticservice2.view.recyclerview.RecyclerViewHolderDatabinding;
import com.allelin.domesticservice2.view.recyclerview.RecyclerViewUtil;
import com.allelin.domesticservice2.z.core.RetrofitUtil;
import com.allelin.domesticservice2.z.core.api.IApi;
import com.allelin.domesticservice2.z.core.callback.SimpleSubscriber;
import com.allelin.domesticservice2.z.core.pojo.BaseReq;
import com.allelin.domesticservice2.z.core.pojo.BaseResp;
import com.allelin.domesticservice2.z.core.pojo.Types;
import com.allelin.domesticservice2.z.core.pojo.content.CityMenuContent;
import com.allelin.domesticservice2.z.core.pojo.param.CityMenuParam;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 逐级选择两级地址，返回两级名称
 */
public class SelectAddressActivity extends BaseActivity {

    /**
     * Keys that ManAddActivity reads the two names back from.
     */
    public static final String EXTRA_ADDRESS1 = "address1";
    public static final String EXTRA_ADDRESS2 = "address2";

    /**
     * Wraps a menu node so the adapter can hold it. A row shows only the node's name.
     */
    private static class AddressItem implements IRecyclerViewItemModel {
        final CityMenuContent menu;

        AddressItem(CityMenuContent menu) {
            this.menu = menu;
        }
    }

    private final RecyclerViewAdapter<AddressItem, RecyclerViewHolderDatabinding<AddressItem, ItemSelectAddressBinding>> adapter =
            new RecyclerViewAdapter<AddressItem, RecyclerViewHolderDatabinding<AddressItem, ItemSelectAddressBinding>>() {
                @NonNull
                @Override
                public RecyclerViewHolderDatabinding<AddressItem, ItemSelectAddressBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerViewHolderDatabinding<AddressItem, ItemSelectAddressBinding>(parent, R.layout.item_select_address) {
                        @Override
                        public void bind(AddressItem model, int position) {
                            itemViewBinding.text.setText(model.menu.name);
                        }
                    };
                }
            };

    /**
     * 已选的第一级名称
     */
    private String address1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAddUserSelectAddressBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_add_user_select_address);
        RecyclerViewUtil.setLikeListView(binding.recyclerView);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<AddressItem>() {
            @Override
            public void onClick(View view, AddressItem item, int pos) {
                // address1 doubles as the step marker: null means the user is still at the first
                // level.
                if (address1 == null) {
                    address1 = item.menu.name;
                    // The next level comes from the clicked node itself, so no second request is
                    // made.
                    show(item.menu.list);
                } else {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_ADDRESS1, address1);
                    data.putExtra(EXTRA_ADDRESS2, item.menu.name);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        // The request carries only the credentials. The whole tree comes back in one response, and
        // the root's own name is never shown.
        RetrofitUtil.createApi(IApi.class).getCityMenu(BaseReq.req(Types.GET_CITY_MENU, new CityMenuParam()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<CityMenuContent>() {
                    @Override
                    protected void onSuccess(@Nullable BaseResp<CityMenuContent> resp) {
                        show(resp.content.list);
                    }
                });
    }

    /**
     * Replaces all rows at once. For example, picking a first-level node with three children
     * leaves exactly three rows.
     */
    private void show(List<CityMenuContent> menus) {
        List<AddressItem> items = new ArrayList<>();
        for (CityMenuContent menu : menus) {
            items.add(new AddressItem(menu));
        }
        adapter.replaceAll(items);
    }
}
