/*
 * Shows customers in four tabs, one ManSubFragment per review status, and opens ManAddActivity
 * from the toolbar. The fragments are created once in onCreate and kept in fragments, which the
 * pager adapter returns by position. After a successful add, every tab whose view exists reloads.
 */
package com.allelin.domesticservice2.z.ui.man;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.databinding.ActivityManMainBinding;
import com.allelin.domesticservice2.ui.base.BaseActivity;

/**
 * 客户档案：按审核状态分页显示客户，可添加客户
 */
public class ManMainActivity extends BaseActivity {

    private static final int REQ_ADD = 1;

    /**
     * 标签与 customer_get_list 的 status 参数一一对应
     */
    private static final String[] TITLES = {"全部", "待审核", "已通过", "未通过"};
    /**
     * STATUSES[i] is the filter for tab TITLES[i], and null asks for all statuses. Both arrays
     * must keep the same length and order, since the adapter indexes TITLES by the fragment
     * position.
     */
    private static final String[] STATUSES = {null, "0", "1", "2"};

    /**
     * Kept so onActivityResult can reach each tab. The indices match STATUSES.
     */
    private final ManSubFragment[] fragments = new ManSubFragment[STATUSES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_man_main);
        binding.toolbar.getMenu().add("添加").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        binding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivityForResult(new Intent(ManMainActivity.this, ManAddActivity.class), REQ_ADD);
                return true;
            }
        });

        for (int i = 0; i < STATUSES.length; i++) {
            fragments[i] = ManSubFragment.newInstance(STATUSES[i]);
        }
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // The tabs take their labels from getPageTitle once the pager has its adapter.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add screen triggers a reload.
        if (requestCode == REQ_ADD && resultCode == RESULT_OK) {
            for (ManSubFragment fragment : fragments) {
                // A fragment whose view is not yet created is skipped, since onViewCreated loads
                // it anyway.
                if (fragment.getView() != null) {
                    fragment.load();
                }
            }
        }
    }
}
