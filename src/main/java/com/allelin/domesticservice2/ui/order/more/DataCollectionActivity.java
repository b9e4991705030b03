/*
 * Shows service statistics by binding one server response to a data-binding layout. onCreate
 * inflates the layout through DataBindingUtil, wires the back button, then requests
 * GET_DATA_SERVICE through the Retrofit API. The request runs on the io scheduler and is observed
 * on the main thread, so the binding is updated on the UI thread. Until a successful reply
 * arrives, the layout shows only its unbound state.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.databinding.ActivityDataCollectBinding;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.z.core.RetrofitUtil;
import com.allelin.domesticservice2.z.core.api.IApi;
import com.allelin.domesticservice2.z.core.callback.SimpleSubscriber;
import com.allelin.domesticservice2.z.core.pojo.BaseReq;
import com.allelin.domesticservice2.z.core.pojo.BaseResp;
import com.allelin.domesticservice2.z.core.pojo.Types;
import com.allelin.domesticservice2.z.core.pojo.content.DataServiceContent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 数据收集（服务统计）页面
 */
public class DataCollectionActivity extends BaseActivity {

    /**
     * Generated binding holding the views and the bound bean; set once in onCreate.
     */
    private ActivityDataCollectBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_data_collect);
        binding.idIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the success path is handled here; other outcomes are left to SimpleSubscriber.
        RetrofitUtil.createApi(IApi.class).getDataService(BaseReq.req(Types.GET_DATA_SERVICE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<DataServiceContent>() {
                    @Override
                    protected void onSuccess(@Nullable BaseResp<DataServiceContent> resp) {
                        // Setting the bean refreshes every view bound to it.
                        binding.setBean(resp.content);
                    }
                });
    }
}
