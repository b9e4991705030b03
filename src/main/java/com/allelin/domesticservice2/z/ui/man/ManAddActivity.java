/*
 * Form for adding a customer. The two-level region comes from SelectAddressActivity, the detail
 * address and other fields are typed, and images are optional. Each image is uploaded as soon as
 * it is picked, and its returned path is added to images once the upload succeeds. Picker results
 * come back through onActivityResult, told apart by request code. save checks the form and posts
 * it with all paths gathered so far. On success it returns RESULT_OK to the caller and closes.
 */
package com.allelin.domesticservice2.z.ui.man;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.databinding.ActivityManAddBinding;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.view.DimenUtil;
import com.allelin.domesticservice2.z.core.RetrofitUtil;
import com.allelin.domesticservice2.z.core.api.IApi;
import com.allelin.domesticservice2.z.core.callback.SimpleSubscriber;
import com.allelin.domesticservice2.z.core.pojo.BaseReq;
import com.allelin.domesticservice2.z.core.pojo.BaseResp;
import com.allelin.domesticservice2.z.core.pojo.Types;
import com.allelin.domesticservice2.z.core.pojo.content.EmptyContent;
import com.allelin.domesticservice2.z.core.pojo.param.AddCustomerParam;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加客户
 */
public class ManAddActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which picker answered.
     */
    private static final int REQ_ADDRESS = 1;
    private static final int REQ_IMAGE = 2;

    private ActivityManAddBinding binding;

    /**
     * 已上传图片的路径
     */
    private final ArrayList<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_man_add);
        // The toolbar's only item is 保存, and any item click saves.
        binding.toolbar.getMenu().add("保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        binding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                save();
                return true;
            }
        });

        // Both address rows open the same picker, because it returns both levels at once.
        View.OnClickListener selectAddress = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ManAddActivity.this, SelectAddressActivity.class), REQ_ADDRESS);
            }
        };
        binding.tvAddress1.setOnClickListener(selectAddress);
        binding.tvAddress2.setOnClickListener(selectAddress);
        binding.llImageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system gallery. The chosen image's Uri comes back under REQ_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the fields and images as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_ADDRESS) {
            // The picker hands back the first and second level names under its two extra keys.
            binding.tvAddress1.setText(data.getStringExtra(SelectAddressActivity.EXTRA_ADDRESS1));
            binding.tvAddress2.setText(data.getStringExtra(SelectAddressActivity.EXTRA_ADDRESS2));
        } else if (requestCode == REQ_IMAGE) {
            upload(data.getData());
        }
    }

    /**
     * 上传选中的图片，成功后显示在图片栏里
     */
    private void upload(Uri uri) {
        // Decodes the whole bitmap from the content Uri. It then sends the bytes from
        // BitmapUtils.bitmap2bytes as image/jpeg on the io scheduler and handles the reply on the
        // main thread.
        final Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            AppContext.showToast("读取图片失败");
            return;
        }
        RetrofitUtil.createApi(IApi.class).imageUpload(RequestBody.create(MediaType.parse("image/jpeg"), BitmapUtils.bitmap2bytes(bitmap, 80)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onSuccess(@Nullable BaseResp<String> resp) {
                        // A path is kept only on success, so a failed upload adds neither a path
                        // nor a thumbnail. Paths are stored in the order the uploads succeed.
                        images.add(resp.content);
                        ImageView iv = new ImageView(ManAddActivity.this);
                        iv.setImageBitmap(bitmap);
                        // The thumbnail shows the local bitmap, 80 dp square.
                        int size = DimenUtil.dip2px(80);
                        binding.llImageContainer.addView(iv, new LinearLayout.LayoutParams(size, size));
                    }
                });
    }

    private void save() {
        AddCustomerParam param = new AddCustomerParam();
        param.name = binding.edtManName.getText().toString().trim();
        param.customerPhone = binding.edtManTelephone.getText().toString().trim();
        param.idNumber = binding.edtManCardNo.getText().toString().trim();
        String address1 = binding.tvAddress1.getText().toString();
        String address2 = binding.tvAddress2.getText().toString();
        String address3 = binding.edtAddress3.getText().toString().trim();
        // Every field except the first address level must be non-empty. address1 is not checked on
        // its own, because the picker sets it together with address2.
        if (TextUtils.isEmpty(param.name) || TextUtils.isEmpty(param.customerPhone) || TextUtils.isEmpty(param.idNumber)
                || TextUtils.isEmpty(address2) || TextUtils.isEmpty(address3)) {
            AppContext.showToast("请填写完整的客户信息");
            return;
        }
        // The parts are joined with no separator. For example, "A" + "B" + "12 Road" gives "AB12
        // Road".
        param.address = address1 + address2 + address3;
        // The list itself is sent, so it holds every path uploaded so far.
        param.images = images;
        RetrofitUtil.createApi(IApi.class).addCustomer(BaseReq.req(Types.CUSTOMER_POST_INFO, param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<EmptyContent>() {
                    @Override
                    protected void onSuccess(@Nullable BaseResp<EmptyContent> resp) {
                        AppContext.showToast("添加成功");
                        // RESULT_OK makes ManMainActivity reload its lists.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
