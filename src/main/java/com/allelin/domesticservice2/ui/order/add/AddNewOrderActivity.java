/*
 * Collects a customer, a service category and a product for a new work order, shows a summary of
 * them, and submits the order. Each choice is made on a picker screen started for a result.
 * onActivityResult copies the returned extras into the string fields, and the other-person
 * checkbox updates its flag; both then refresh the summary through updateInfo. Submitting needs a
 * non-empty category, person and product, an operator read from AppContext at creation, and a
 * passing check(). Only then is Domain.uploadOrderMessage called, and a success result closes the
 * screen.
 */
package com.allelin.domesticservice2.ui.order.add;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.DataUrlResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.core.rx.NormalSubscriber;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.order.add.customer.CustomerActivity;
import com.allelin.domesticservice2.ui.order.add.search.SearchCustomerActivity;
import com.allelin.domesticservice2.ui.order.add.type.CategoryActivity;
import com.allelin.domesticservice2.ui.order.add.type.ProductActivity;
import com.allelin.domesticservice2.utils.TimeUtil;

public class AddNewOrderActivity extends BaseActivity {

    /**
     * Product name compared with productName in check() to tell the two customer rules apart.
     */
    public static final String SOS = "SOS";
    private static final String TAG = "AddNewOrderActivity";

    private TextView tvCustomerName;
    private TextView tvCategoryName;
    private TextView tvCategoryProduct;

    /**
     * The summary fields start as empty strings so the summary has blanks before a customer is
     * picked; id stays null until a customer or search result arrives.
     */
    private String id, personName = "", phone = "", address = "";
    private String productName = "", categoryName = "", productId = "";

    /**
     * Request codes route picker results in onActivityResult; search and customer results share
     * one branch because both return the same extra keys.
     */
    private static final int REQ_CUSTOMER = 1;
    private static final int REQ_CATEGORY = 2;
    private static final int REQ_PRODUCT = 3;
    private static final int REQ_SEARCH = 4;

    /**
     * Logged-in operator fetched once in onCreate; when it is null, addOrder refuses to submit.
     */
    private Vender vender;

    private TextView idTvAddOrderDes;
    private CheckBox cbOtherPerson;
    private boolean otherPerson = false;

    /**
     * Raw flags from the chosen customer; check() only tests them for the string "0", so null or
     * any other value passes.
     */
    private String isDead;
    private String isFree;

    /**
     * Opens this screen with the given type stored under the extra key extra_type.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, AddNewOrderActivity.class);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_order);
        initView();

        vender = AppContext.getInstance().getOperator();
    }


    private void initView() {
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCategoryName = (TextView) findViewById(R.id.tv_category_name);
        idTvAddOrderDes = (TextView) findViewById(R.id.id_tv_addorder_des);
        tvCategoryProduct = (TextView) findViewById(R.id.tv_category_product);
        cbOtherPerson = (CheckBox) findViewById(R.id.cbOtherPerson);
        cbOtherPerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the flag in step with the checkbox so the uploaded order and the summary
                // both reflect it.
                otherPerson = isChecked;

                updateInfo();

            }
        });

    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.ll_customer:
                //选择客户类型
                String[] items = {"残疾用户", "民政用户", "老干用户"};
                // Parallel to items by index: tapping the third entry (which = 2) sends customer
                // type 4 to CustomerActivity.
                final int[] types = {1, 2, 4};
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("请选择客户类型")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(AddNewOrderActivity.this, CustomerActivity.class);
                                intent.putExtra(CustomerActivity.EXTRA_CUSTOMER_TYPE, types[which]);
                                startActivityForResult(intent, REQ_CUSTOMER);
                            }
                        }).create();
                alertDialog.show();
                break;
            case R.id.ll_category:
                Intent categoryIntent = new Intent(this, CategoryActivity.class);
                startActivityForResult(categoryIntent, REQ_CATEGORY);
                break;
            case R.id.ll_product:
                Intent productIntent = new Intent(this, ProductActivity.class);
                // The product picker is given the chosen category name and opens only once a
                // category is set; a null or empty category shows a toast instead.
                productIntent.putExtra("Typename", categoryName);
                if (categoryName != null && !categoryName.equals("")) {
                    startActivityForResult(productIntent, REQ_PRODUCT);
                } else {
                    Toast.makeText(this, "请先选择服务类型", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_search_customer:
                Intent searchIntent = new Intent(this, SearchCustomerActivity.class);
                startActivityForResult(searchIntent, REQ_SEARCH);
                break;
            case R.id.btn_cacle_add:
                this.finish();
                break;
            case R.id.btn_sure_add:
                // Phone and address are not required here, only category, customer name and
                // product.
                if (!TextUtils.isEmpty(categoryName)
                        && !TextUtils.isEmpty(personName)
                        && !TextUtils.isEmpty(productName)) {
                    addOrder();
                } else {
                    Toast.makeText(this, "输入的信息不完整", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.id_iv_back:
                finish();
                break;
        }
    }

    /**
     * 新建一个工单
     */
    private void addOrder() {
        // A null operator means the login is gone, so nothing is uploaded.
        if (null != vender) {
            // When check() rejects the customer and product pair it has already shown a toast, and
            // no request is made.
            if (check())
                Domain.uploadOrderMessage(id, categoryName, productId, vender, TimeUtil.getCurrentTime(), otherPerson)
                        .subscribe(new NormalSubscriber<DataUrlResp>() {
                            @Override
                            public void onNext(DataUrlResp result) {
                                super.onNext(result);
                                if (result.isSuccess()) {
                                    AppContext.showToast("新建工单成功");
                                    finish();
                                } else {
                                    AppContext.showToast(result.getReason());
                                }
                            }
                        });
        } else {
            Toast.makeText(this, "您当前已经失去了登录身份，请返回重新登录", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Matches the customer flags against the product: isDead "0" with the SOS product is rejected,
     * and isFree "0" with any other product is rejected. For example, isDead "1", isFree "0" and
     * product SOS passes, while the same customer with a non-SOS product fails the second rule.
     */
    boolean check() {
        Log.e(TAG, "check: isDead = " + isDead);
        Log.e(TAG, "check: isFree = " + isFree);
        Log.e(TAG, "check: productName = " + productName);

        if ("0".equals(isDead) && SOS.equals(productName)) {
            Toast.makeText(this, "该用户不是信息用户", Toast.LENGTH_SHORT).show();
            return false;
        }

        if ("0".equals(isFree) && !SOS.equals(productName)) {
            Toast.makeText(this, "该用户不是实体用户", Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not RESULT_OK leaves every field as it was.
        switch (requestCode) {
            case REQ_SEARCH:
            case REQ_CUSTOMER:
                if (resultCode == RESULT_OK) {
                    id = data.getStringExtra("id");
                    personName = data.getStringExtra("name");
                    phone = data.getStringExtra("phone");
                    address = data.getStringExtra("address");
                    isDead = data.getStringExtra("isDead");
                    isFree = data.getStringExtra("isFree");
                    tvCustomerName.setText(personName);
                }
                break;
            case REQ_CATEGORY:
                if (resultCode == RESULT_OK) {
                    categoryName = data.getStringExtra("Typename");
                    tvCategoryName.setText(categoryName);
                    // A new category makes the old product invalid, so the product name, id and
                    // label are cleared, but only if a product had been chosen.
                    if (!TextUtils.isEmpty(productName)) {
                        productName = productId = "";
                        tvCategoryProduct.setText(productName);
                    }
                }
                break;
            case REQ_PRODUCT:
                if (resultCode == RESULT_OK) {
                    productName = data.getStringExtra("Productname");
                    productId = data.getStringExtra("Produc_id");
                    tvCategoryProduct.setText(productName);
                }
                break;
            default:
                break;
        }

        // Runs for every returned request, cancelled ones included, so the summary always matches
        // the current fields.
        updateInfo();


    }

    /**
     * Rebuilds the whole summary from the fields; the accompaniment flag is shown as yes or no,
     * and null fields appear as "null".
     */
    private void updateInfo() {
        String accompanied;
        if (otherPerson) {
            accompanied = "是";
        } else {
            accompanied = "否";
        }
        idTvAddOrderDes.setText(String.format("信息描述：\n老人姓名：%s\n老人电话：%s\n服务类型：%s\n服务产品：%s\n老人地址:%s\n是否有服务人员陪同:%s", personName, phone, categoryName, productName, address, accompanied));
    }
}
