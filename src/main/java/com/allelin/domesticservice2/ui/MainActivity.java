/*
 * Main screen with four fragment pages in a ViewPager and a row of tab labels and icons under
 * matching ids. A swipe or a tab click, routed through onTabClick to setCurrentItem, ends in
 * onPageSelected, which first restores every tab to its unselected look and then highlights the
 * one for the new index. The index order (0 SubOrderFragment, 1 SubOrderShangyeFragment, 2
 * SubClientFragment, 3 SubMeFragment) is repeated in the fragment list, in onPageSelected and in
 * onTabClick, so reordering pages means changing all three together. On every resume the logged-in
 * operator, if any, is passed to UploadUtils, and a back press needs confirming within two
 * seconds.
 */
package com.allelin.domesticservice2.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.net.UploadUtils;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.sub.SubClientFragment;
import com.allelin.domesticservice2.ui.sub.SubMeFragment;
import com.allelin.domesticservice2.ui.sub.SubOrderFragment;
import com.allelin.domesticservice2.ui.sub.SubOrderShangyeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Created in initView; initViewPager then gives it the adapter and the page listener, so
     * initView must run first.
     */
    private ViewPager mViewPager;
    /**
     * These text and image fields come in pairs per tab, and resetTextView plus onPageSelected
     * recolour them in those pairs.
     */
    private TextView clientTabText;
    private TextView shangyeOrderText;
    private TextView orderTabText;
    private TextView meTabText;
    private ImageView clientTabImage;
    private ImageView shangyeOrderImage;
    private ImageView orderTabImage;
    private ImageView meTabImage;

    /**
     * Window for the second back press, in milliseconds.
     */
    private static final int QUIT_INTERVAL = 2 * 1000;
    /**
     * Set to the time of a back press that did not exit; it starts at 0, so the first press is
     * always far outside the window.
     */
    private long lastBackPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The views must be looked up before initViewPager, because the page listener and
        // resetTextView use these fields.
        initView();
        uiUpdateAction();
        initViewPager();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        clientTabText = (TextView) findViewById(R.id.id_tv_client);
        shangyeOrderText = (TextView) findViewById(R.id.id_tv_shangye);
        orderTabText = (TextView) findViewById(R.id.id_tv_order);
        meTabText = (TextView) findViewById(R.id.id_tv_me);

        clientTabImage = (ImageView) findViewById(R.id.id_iv_client);
        shangyeOrderImage = (ImageView) findViewById(R.id.id_iv_shangye);
        orderTabImage = (ImageView) findViewById(R.id.id_iv_order);
        meTabImage = (ImageView) findViewById(R.id.id_iv_me);
    }

    private void uiUpdateAction() {
        // Hands this activity to BDAutoUpdateSDK to run its update check with its own UI; the
        // completion callback is left empty, so nothing here waits for the check.
        BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback() {
            @Override
            public void onCheckComplete() {
            }
        });
    }

    private void initViewPager(){
        // The list index is the page index, and the adapter hands back these same instances
        // instead of building new fragments on demand.
        final List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new SubOrderFragment());
        fragments.add(new SubOrderShangyeFragment());
        fragments.add(new SubClientFragment());
        fragments.add(new SubMeFragment());

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Clearing every tab before highlighting one keeps exactly one tab marked; for
                // example, moving from page 2 to page 0 greys the client tab and then lights up
                // the order tab.
                resetTextView();

                Resources res = getResources();
                // Positions outside 0 to 3 leave every tab in the unselected look.
                switch (position) {
                    case 0:
                        orderTabText.setTextColor(res.getColor(R.color.main_tab_text_select));
                        orderTabImage.setImageResource(R.drawable.order_selected);
                        break;
                    case 1:
                        shangyeOrderText.setTextColor(res.getColor(R.color.main_tab_text_select));
                        shangyeOrderImage.setImageResource(R.drawable.shangye_select);
                        break;
                    case 2:
                        clientTabText.setTextColor(res.getColor(R.color.main_tab_text_select));
                        clientTabImage.setImageResource(R.drawable.client_selected);
                        break;
                    case 3:
                        meTabText.setTextColor(res.getColor(R.color.main_tab_text_select));
                        meTabImage.setImageResource(R.drawable.me_selected);
                        break;
                }
            }
        });

        // Shows the order page first.
        mViewPager.setCurrentItem(0); // 默认显示列表
    }

    /**
     * Puts all four tabs back to the unselected colour and icon; onPageSelected relies on this
     * running before it highlights the chosen tab.
     */
    protected void resetTextView() {
        Resources res = getResources();
        clientTabText.setTextColor(res.getColor(R.color.main_tab_text_not_select));
        orderTabText.setTextColor(res.getColor(R.color.main_tab_text_not_select));
        shangyeOrderText.setTextColor(res.getColor(R.color.main_tab_text_not_select));
        meTabText.setTextColor(res.getColor(R.color.main_tab_text_not_select));

        clientTabImage.setImageResource(R.drawable.client);
        orderTabImage.setImageResource(R.drawable.order);
        shangyeOrderImage.setImageResource(R.drawable.shangye);
        meTabImage.setImageResource(R.drawable.me);
    }

    /**
     * The click listeners are attached by MainActivity_ViewBinding, and each tab container's id
     * leads to the page with the same index used in onPageSelected.
     */
    @OnClick({ R.id.id_tab_order, R.id.id_tab_shangye, R.id.id_tab_client, R.id.id_tab_me })
    public void onTabClick( View view ) {
        switch (view.getId()) {
            case R.id.id_tab_order:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.id_tab_shangye:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.id_tab_client:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.id_tab_me:
                mViewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so returning to this screen triggers the
        // upload again; with no operator set, nothing is uploaded.
        Vender operator = AppContext.getInstance().getOperator();
        if (operator != null) {
            UploadUtils.upload(this, operator);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a second press at 11500
        // ms is 1500 < 2000 and finishes, while one at 12500 ms (2500) only re-arms the window.
        long now = System.currentTimeMillis();
        if (now - lastBackPressedTime < QUIT_INTERVAL) {
            finish();
        } else {
            lastBackPressedTime = now;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    public Vender getCurrentOperator(){
        // Reads the same operator as AppContext.getInstance() but through the Application object,
        // so the manifest's application class must be AppContext or this cast throws.
        AppContext appContext = (AppContext) getApplication();
        return appContext.getOperator();
    }
}
