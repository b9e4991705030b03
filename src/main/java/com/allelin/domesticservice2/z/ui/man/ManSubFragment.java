/*
 * Shows the customers with one review status, or all of them, as a list. The status is stored in
 * the fragment arguments by newInstance. load reads it back and requests CUSTOMER_GET_LIST with
 * it. It then wraps each returned CustomerItem in a SubManItemModel and replaces the adapter's
 * rows. onViewCreated sets up the list and loads once, and ManMainActivity calls load again after
 * a customer is added.
 */
package com.allelin.domesticservice2.z.ui.man;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.databinding.FragmentManSubBinding;
import com.allelin.domesticservice2.databinding.ItemManListBinding;
import com.allelin.domesticservice2.ui.base.BindFragment;
import com.allelin.domesticservice2.view.recyclerview.DividerItemDecoration;
import com.allelin.domesticservice2.view.recyclerview.RecyclerViewAdapter;
import com.allelin.domesticservice2.view.recyclerview.RecyclerViewHolderDatabinding;
import com.allelin.domesticservice2.view.recyclerview.RecyclerViewUtil;
import com.allelin.domesticservice2.z.core.RetrofitUtil;
import com.allelin.domesticservice2.z.core.api.IApi;
import com.allelin.domesticservice2.z.core.callback.SimpleSubscriber;
import com.allelin.domesticservice2.z.core.pojo.BaseReq;
import com.allelin.domesticservice2.z.core.pojo.BaseResp;
import com.allelin.domesticservice2.z.core.pojo.Types;
import com.allelin.domesticservice2.z.core.pojo.content.CustomerItem;
import com.allelin.domesticservice2.z.core.pojo.param.ListCustomerParam;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 某一审核状态的客户列表
 */
public class ManSubFragment extends BindFragment<FragmentManSubBinding> {

    private static final String ARG_STATUS = "status";

    /**
     * The adapter is a field, so it outlives any single view, and a recreated view reuses it with
     * its rows. Each row binds its SubManItemModel to the layout's bean variable.
     */
    private final RecyclerViewAdapter<SubManItemModel, RecyclerViewHolderDatabinding<SubManItemModel, ItemManListBinding>> adapter =
            new RecyclerViewAdapter<SubManItemModel, RecyclerViewHolderDatabinding<SubManItemModel, ItemManListBinding>>() {
                @NonNull
                @Override
                public RecyclerViewHolderDatabinding<SubManItemModel, ItemManListBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerViewHolderDatabinding<SubManItemModel, ItemManListBinding>(parent, R.layout.item_man_list) {
                        @Override
                        public void bind(SubManItemModel model, int position) {
                            itemViewBinding.setBean(model);
                        }
                    };
                }
            };

    /**
     * @param status 审核状态，null 为全部
     */
    public static ManSubFragment newInstance(String status) {
        // The status goes through the arguments Bundle, where a null status is stored and read
        // back as null.
        ManSubFragment fragment = new ManSubFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_man_sub, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list layout, divider and adapter are set before the first load fills the adapter.
        RecyclerViewUtil.setLikeListView(binding.recyclerView);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration());
        binding.recyclerView.setAdapter(adapter);
        load();
    }

    void load() {
        ListCustomerParam param = new ListCustomerParam();
        // A null status here is the 全部 tab's filter.
        param.status = getArguments().getString(ARG_STATUS);
        RetrofitUtil.createApi(IApi.class).listCustomer(BaseReq.req(Types.CUSTOMER_GET_LIST, param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<List<CustomerItem>>() {
                    @Override
                    protected void onSuccess(@Nullable BaseResp<List<CustomerItem>> resp) {
                        // Each load rebuilds the whole list and replaces the rows, so a reload
                        // drops old rows instead of appending to them.
                        List<SubManItemModel> models = new ArrayList<>();
                        for (CustomerItem item : resp.content) {
                            models.add(new SubManItemModel(item));
                        }
                        adapter.replaceAll(models);
                    }
                });
    }
}
