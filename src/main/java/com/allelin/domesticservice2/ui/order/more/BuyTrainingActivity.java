/*
 * Shows a paged list of trainings from the server and lets the operator buy one with points.
 * request() fetches one page of INTERVAL rows on a worker thread, starting after the rows already
 * in the adapter. The scroll listener calls it again when the list comes to rest on its last row,
 * unless a load is running or the end was reached. buy() checks points, calls the server off the
 * UI thread, and on success marks the row bought, deducts the points from mVender, stores the
 * operator and redraws. mVender is read by row rendering and both network paths, so button states
 * follow its current points.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Training;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetTrainingResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.NetPicTask;
import com.allelin.domesticservice2.utils.Util;
import com.allelin.domesticservice2.view.AddPointsPopupWindow;

import java.util.List;

/**
 * 购买培训页面（同购买保险）
 */
public class BuyTrainingActivity extends BaseActivity {

    /**
     * Page size: each request asks for this many rows, and a page shorter than this means the
     * server has nothing more.
     */
    private static final int INTERVAL = 10;

    private ListView listView;
    private LinearLayout noData, hasData;
    private ProgressBar progress;
    private Vender mVender;
    private ArrayAdapter<Training> mAdapter;
    /**
     * Set before a page load and cleared on the UI thread when it returns, so scroll events cannot
     * start a second, overlapping load.
     */
    private boolean isRequesting = false;
    /**
     * Becomes true once a successful page holds fewer than INTERVAL rows, which stops
     * scroll-triggered loads. A failed load leaves it unchanged, so a later scroll retries.
     */
    private boolean noMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_training);
        listView = (ListView) findViewById(R.id.list);
        hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) findViewById(R.id.id_ll_noData);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Both the list and the empty-state layout stay hidden until the first page answers;
        // request() then shows one of them.
        hasData.setVisibility(View.GONE);
        BitmapUtils.hideLayout(noData);
        // Operator whose points decide which rows can be bought; it is changed in place after a
        // purchase.
        mVender = AppContext.getInstance().getOperator();

        mAdapter = new ArrayAdapter<Training>(this, R.layout.insurance_item) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                // Reuses the recycled row when there is one, so all fields below must be set on
                // every bind.
                View v = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.insurance_item, parent, false);
                final Training training = getItem(pos);
                if (training.getMap() != null) {
                    // A new image load starts on every bind, recycled rows included.
                    new NetPicTask((ImageView) v.findViewById(R.id.id_iv_insurance_item_map), 10).execute(training.getMap());
                }
                ((TextView) v.findViewById(R.id.id_tv_insurance_item_name)).setText(training.getName());
                ((TextView) v.findViewById(R.id.id_tv_insurance_item_des)).setText(training.getDes());
                ((TextView) v.findViewById(R.id.id_tv_insurance_item_points)).setText(String.format("%s积分", training.getPoints()));
                Button operation = (Button) v.findViewById(R.id.id_btn_insurance_item_operation);
                // Checked in this order: bought wins over points. Example: operator has 50 points,
                // training costs 80 and is not bought, so the button is disabled with "积分不足".
                if (training.isBought()) {
                    operation.setEnabled(false);
                    operation.setText("已购");
                } else if (mVender.getPoints() < training.getPoints()) {
                    operation.setEnabled(false);
                    operation.setText("积分不足");
                } else {
                    operation.setEnabled(true);
                    operation.setText("购买");
                }
                // The listener is set again on each bind, so a recycled row always buys the
                // training now at its position.
                operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buy(training);
                    }
                });
                return v;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: 10 rows loaded, the list stops scrolling with last visible position 9,
                // and 9 >= 10 - 1 triggers the next page.
                if (scrollState == SCROLL_STATE_IDLE && !isRequesting && !noMore
                        && listView.getLastVisiblePosition() >= mAdapter.getCount() - 1) {
                    request();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Loads the first page; later pages come from the scroll listener.
        request();
    }

    /**
     * 在后台加载下一页（start从1开始，包含end）
     */
    private void request() {
        isRequesting = true;
        progress.setVisibility(View.VISIBLE);
        // Positions are 1-based and inclusive. With 10 rows loaded, start is 11 and the request
        // covers 11 to 20 (11 + 10 - 1).
        final int start = mAdapter.getCount() + 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking server call; it runs on this worker thread, and the result is handled
                // back on the UI thread.
                final GetTrainingResp resp = Domain.getTraining(mVender, start, start + INTERVAL - 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        isRequesting = false;
                        if (!resp.isSuccess()) {
                            Toast.makeText(BuyTrainingActivity.this, resp.getReason(), Toast.LENGTH_SHORT).show();
                        } else {
                            List<Training> trainings = resp.getTrainings();
                            // Example: a page of 7 rows is under 10, so noMore turns true and
                            // scrolling no longer loads.
                            noMore = trainings.size() < INTERVAL;
                            mAdapter.addAll(trainings);
                        }
                        // Runs after both success and failure, so a failed first load shows the
                        // empty-state layout.
                        if (mAdapter.isEmpty()) {
                            hasData.setVisibility(View.GONE);
                            BitmapUtils.showLayout(noData);
                        } else {
                            hasData.setVisibility(View.VISIBLE);
                            BitmapUtils.hideLayout(noData);
                        }
                    }
                });
            }
        }).start();
    }

    private void buy(final Training training) {
        // Repeats the row button's check against the current point balance before any server call.
        if (mVender.getPoints() < training.getPoints()) {
            Toast.makeText(this, "积分不足", Toast.LENGTH_SHORT).show();
            return;
        }
        progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResp resp = Domain.buyTraining(mVender, training.getId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        if (!resp.isSuccess()) {
                            Toast.makeText(BuyTrainingActivity.this, resp.getReason(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Local state is updated only after the server confirms. Example: 120
                        // points and a 30-point training leave 90, which is then stored through
                        // Util.setVender.
                        training.setBought(true);
                        mVender.setPoints(mVender.getPoints() - training.getPoints());
                        Util.setVender(BuyTrainingActivity.this, mVender);
                        // Redraws every row, so the bought row shows "已购" and other rows re-check
                        // the new balance.
                        mAdapter.notifyDataSetChanged();
                        // Popup showing the deducted points, anchored near the top of the main
                        // layout.
                        AddPointsPopupWindow popupWindow = new AddPointsPopupWindow(BuyTrainingActivity.this, "积分     -" + training.getPoints(), R.color.red);
                        popupWindow.showAtLocation((View) findViewById(R.id.id_ll_main), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                    }
                });
            }
        }).start();
    }

    /**
     * Only the back button is handled; it closes the page.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
        }
    }
}
