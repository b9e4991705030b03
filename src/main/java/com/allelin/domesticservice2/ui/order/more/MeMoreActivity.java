/*
 * Shows the signed-in operator's star rating and sends button taps to the other screens under this
 * menu. onResume reloads the operator from AppContext each time the screen comes back to the
 * front. As a result, both the stars and the login checks in doClick use the operator as of the
 * last resume, including just after LoginActivity closes. Skill training and level rating go
 * through isLogin, which also opens LoginActivity when the check fails. Insurance only checks that
 * an operator exists, and the other buttons open their screens with no check.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.user.LoginActivity;

public class MeMoreActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult when isLogin opens the login screen; the
     * refreshed operator is picked up by onResume once that screen closes.
     */
    private static final int LOGIN = 0;

    /**
     * One view per star, numbered 1 to 5 to match entries 0 to 4 of the level map filled in
     * onResume.
     */
    private ImageView pentagram1;
    private ImageView pentagram2;
    private ImageView pentagram3;
    private ImageView pentagram4;
    private ImageView pentagram5;

    private Vender mVender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_me_more);
        pentagram1 = (ImageView) findViewById(R.id.id_iv_nurse_detail_total_estimate_1);
        pentagram2 = (ImageView) findViewById(R.id.id_iv_nurse_detail_total_estimate_2);
        pentagram3 = (ImageView) findViewById(R.id.id_iv_nurse_detail_total_estimate_3);
        pentagram4 = (ImageView) findViewById(R.id.id_iv_nurse_detail_total_estimate_4);
        pentagram5 = (ImageView) findViewById(R.id.id_iv_nurse_detail_total_estimate_5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, not once in onCreate, so a login or level change made on
        // another screen shows here on return; a null operator leaves the stars as the layout
        // draws them.
        mVender = AppContext.getInstance().getOperator();
        if (mVender != null) {
            // 星级
            int[] maps = mVender.getLevelMaps(false);
            pentagram5.setImageResource(maps[4]);
            pentagram4.setImageResource(maps[3]);
            pentagram3.setImageResource(maps[2]);
            pentagram2.setImageResource(maps[1]);
            pentagram1.setImageResource(maps[0]);
        }
    }

    /**
     * Treats a missing operator, or one whose phone is null or empty, as logged out. In that case
     * it opens LoginActivity itself and returns false, so the caller skips its own screen.
     * Example: an operator with phone "" makes the training button open login instead of
     * BuyTrainingActivity.
     */
    private boolean isLogin() {
        if (mVender == null || mVender.getPhone() == null || mVender.getPhone().length() == 0) {
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
            return false;
        }
        return true;
    }

    /**
     * Picks the action by the tapped view's id; an id not listed here does nothing.
     */
    public void doClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_btn_assistant:// 使用技能
                startActivity(new Intent(this, AssistantActivity.class));
                break;
            case R.id.id_btn_train:// 技能培训
                if (isLogin()) {
                    intent = new Intent(this, BuyTrainingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.id_btn_insurance:// 保险购买
                // Unlike isLogin, this checks only that an operator exists, not its phone. It
                // reads the operator fresh from the application rather than from mVender, and
                // opens login with a plain startActivity.
                if (((AppContext) getApplication()).getOperator() == null) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                intent = new Intent(this, BuyInsuranceActivity.class);
                startActivity(intent);
                break;
            case R.id.id_btn_estimate://等级评定
                if (this.isLogin()) {
                    intent = new Intent(this, UpgradeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.id_btn_greatest_nurse_list://阿婆姨排行
                intent = new Intent(this, VenderRankingListActivity.class);
                startActivity(intent);
                break;
            case R.id.id_btn_data_collect://数据收集
                intent = new Intent(this, DataCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.id_btn_about:// 关于
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }
}
