/*
 * Shows a paged list of insurance products that the current vender can buy with points, and
 * handles the purchase. request() fetches a page on a worker thread and posts the response to
 * mHandler as message 2, which appends it to the static insurances list and refreshes MyAdapter. A
 * scroll listener calls request() again, with a loading footer, when the list comes to rest at its
 * bottom. Each row's button checks the points, then buys on a worker thread and posts message 3,
 * which marks the item bought and deducts its points. The list, page bounds and scroll position
 * are static, so they outlast one activity instance until onPause resets them on finish.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Insurance;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetInsuranceResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.NetPicTask;
import com.allelin.domesticservice2.utils.Util;
import com.allelin.domesticservice2.view.AddPointsPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买保险页面
 */
public class BuyInsuranceActivity extends BaseActivity {
    /**
     * Caches a row's child views, found once when the row is inflated and kept in its tag, so
     * recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        ImageView map;
        TextView name;
        TextView points;
        TextView des;
        Button operation;
    }
    private ListView listView;
    /**
     * First visible row, saved whenever scrolling stops; being static, onResume can restore it
     * with setSelection even in a new instance.
     */
    private static int position;
    private LinearLayout noData, hasData;
    private ProgressBar progress;
    private Vender mVender;
    /**
     * Set by request() and cleared by message 2, it keeps the scroll listener from starting a
     * second page load while one is in flight.
     */
    private boolean isRequesting = false;
    /**
     * Set once a page comes back empty; it blocks further loads and marks that the no-more footer
     * is in the list.
     */
    private boolean noMore = false;
    /**
     * Updated by onScroll: true while the last item of the list, footers included, is visible and
     * no load is running.
     */
    private boolean needMore = true;
    /**
     * Current footer: the loading footer while a page loads, later the no-more footer built by
     * noMore(); message 2 and onResume remove whichever one it holds.
     */
    private LinearLayout moreLoadingLayout;
    private ProgressBar moreProgress;
    /**
     * Shared list of every loaded insurance; its size decides where the next page starts in
     * request().
     */
    public static List<Insurance> insurances = new ArrayList<Insurance>();
    /**
     * Page size; with start it gives inclusive bounds, e.g. start 11 gives end 11 + 10 - 1 = 20.
     */
    private int interval = 10;
    private static int start = 1;

    /**
     * True until the first page response arrives; only that load shows the full-screen progress
     * bar and, on failure, switches to the empty layout.
     */
    private boolean first = true;
    private static int end = 10;

    /**
     * Insurance whose buy button was last clicked; message 3 marks it bought and deducts its
     * points.
     */
    private Insurance selectInsurance;

    private MyAdapter mAdapter;

    /**
     * Runs on the main thread, so view and list changes requested by the worker threads happen
     * here: message 2 carries a GetInsuranceResp from request(), message 3 a BaseResp from a
     * purchase.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(BuyInsuranceActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if (first) {
                        progress.setVisibility(View.GONE);
                    }
                    isRequesting = false;
                    //去除正在加载layout
                    try {
                        // Drops the loading footer added by the scroll listener, if any; on the
                        // first load none was added. Any exception from the removal is ignored.
                        listView.removeFooterView(moreLoadingLayout);
                    } catch (Exception e) {
                    }

                    GetInsuranceResp resp = (GetInsuranceResp) msg.obj;
                    //不成功
                    if (!resp.isSuccess()) {
                        Toast.makeText(BuyInsuranceActivity.this, resp.getReason(), Toast.LENGTH_SHORT).show();
                        // A failed first load leaves nothing to show, so the empty layout appears;
                        // a failed later page keeps the rows already loaded visible.
                        if (first) {
                            BitmapUtils.showLayout(noData);
                            hasData.setVisibility(View.GONE);
                        } else {
                            hasData.setVisibility(View.VISIBLE);
                            BitmapUtils.hideLayout(noData);
                        }
                        first = false;
                        return;
                    }
                    first = false;
                    //成功
                    List<Insurance> newInsurances = resp.getInsurances();
                    //如果新的有就添加，如果没有 判断当前本地是否存在，如果存在显示，不存在隐藏
                    if (newInsurances != null && newInsurances.size() > 0) {
                        hasData.setVisibility(View.VISIBLE);
                        BitmapUtils.hideLayout(noData);
                        if (insurances == null) {
                            insurances = new ArrayList<Insurance>();
                        }
                        insurances.addAll(newInsurances);
                        mAdapter.notifyDataSetChanged();
                        System.gc();
                    } else {
                        // An empty page ends paging: the list stays visible if earlier pages
                        // loaded rows, and the noMore check adds the no-more footer only once.
                        if (insurances == null || insurances.size() == 0) {
                            hasData.setVisibility(View.GONE);
                            BitmapUtils.showLayout(noData);
                        } else {
                            hasData.setVisibility(View.VISIBLE);
                            BitmapUtils.hideLayout(noData);
                        }
                        if (!noMore) {
                            noMore();
                        }
                        noMore = true;
                    }
                    break;
                case 3:
                    progress.setVisibility(View.GONE);

                    BaseResp bResp = (BaseResp) msg.obj;
                    if (!bResp.isSuccess()) {
                        Toast.makeText(BuyInsuranceActivity.this, bResp.getReason(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // selectInsurance was set by the button click before the purchase thread started,
                    // so it is the insurance that was bought, even if the list was emptied since.
                    Util.setVender(BuyInsuranceActivity.this, mVender);
                    selectInsurance.setBought(true);
                    mAdapter.notifyDataSetChanged();
                    System.gc();
                    // The popup shows the spent points, e.g. an insurance costing 50 yields "积分
                    // -50"; the local vender's balance is then lowered by the same amount, so
                    // later binds compare prices against the new balance.
                    String text = "积分     -" + selectInsurance.getPoints();
                    AddPointsPopupWindow popupWindow = new AddPointsPopupWindow(BuyInsuranceActivity.this, text, R.color.red);
                    popupWindow.showAtLocation((View) findViewById(R.id.id_ll_main), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 150);
                    mVender.setPoints(mVender.getPoints() - selectInsurance.getPoints());
                    break;
            }
        }
    };

    /**
     * Builds the no-more footer from list_footer_no_more inside a fresh wrapper and stores it in
     * moreLoadingLayout, so onResume can remove it later through the same field.
     */
    private void noMore() {
        moreLoadingLayout = new LinearLayout(BuyInsuranceActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View noMore = inflater.inflate(R.layout.list_footer_no_more, moreLoadingLayout, false);
        moreLoadingLayout.addView(noMore);
        listView.addFooterView(moreLoadingLayout);
    }

    private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Treats a null list as empty so the list shows no rows instead of failing.
            if (insurances == null) {
                return 0;
            }
            return insurances.size();
        }

        @Override
        public Object getItem(int idx) {
            return null;
        }

        @Override
        public long getItemId(int idx) {
            return 0;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int idx, long l) {
            this.notifyDataSetChanged();
            System.gc();
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.insurance_item, viewGroup, false);

                holder.map = (ImageView) convertView.findViewById(R.id.id_iv_insurance_item_map);
                holder.name = (TextView) convertView.findViewById(R.id.id_tv_insurance_item_name);
                holder.des = (TextView) convertView.findViewById(R.id.id_tv_insurance_item_des);
                holder.points = (TextView) convertView.findViewById(R.id.id_tv_insurance_item_points);
                holder.operation = (Button) convertView.findViewById(R.id.id_btn_insurance_item_operation);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Binds row pos from the static list; a NetPicTask is started on every bind whose item
            // has a map value, recycled rows included.
            Insurance insurance = insurances.get(pos);
            if (insurance != null && insurance.getMap() != null) {
                new NetPicTask(holder.map, 10).execute(insurance.getMap());
            }
            holder.name.setText(insurance.getName());
            holder.des.setText(insurance.getDes());
            holder.points.setText(String.format("%s积分", insurance.getPoints()));
            // Button state: bought rows are disabled as already bought; others are disabled when
            // the vender's points are below the price, e.g. 30 against 50, and enabled otherwise.
            // Only unbought rows get a click listener here.
            if (insurance.isBought()) {
                holder.operation.setEnabled(false);
                holder.operation.setText("已购");
            } else {
                if (mVender.getPoints() < insurance.getPoints()) {
                    holder.operation.setEnabled(false);
                    holder.operation.setText("积分不足");
                } else {
                    holder.operation.setEnabled(true);
                    holder.operation.setText("购买");
                }
                final Activity activity = BuyInsuranceActivity.this;
                holder.operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the clicked item first, because message 3 reads selectInsurance
                        // after the worker thread finishes; the points check repeats the bind-time
                        // check against the current balance.
                        selectInsurance = insurance;
                        int points = insurances.get(pos).getPoints();
                        if (mVender.getPoints() < points) {
                            Toast.makeText(activity, "积分不足", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        progress.setVisibility(View.VISIBLE);
                        // The vender is reloaded through Util before the purchase, and the worker
                        // thread sends that object to Domain.buyInsurance.
                        mVender = Util.getVender(activity);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseResp resp = Domain.buyInsurance(mVender, insurance.getId());
                                System.gc();
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = resp;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Computes the next page from the number of rows already loaded and fetches it off the main
     * thread; the response comes back through message 2, which clears isRequesting.
     */
    private void request() {
        if (first) {
            progress.setVisibility(View.VISIBLE);
        }
        isRequesting = true;
        new Thread(new Runnable() {
            public void run() {
                int size = 0;
                try{
                    size = insurances.size();
                }catch (Exception e){

                }

                // Pages follow the loaded count: 0 rows gives start 1, end 10; 10 rows gives start
                // 11, end 20. A failure reading the size leaves it at 0, which requests the first
                // page.
                start = size + 1;
                end = start + interval -1;
                GetInsuranceResp resp = Domain.getInsurance(mVender,start, end);
                System.gc();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = resp;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_insurance);
        listView = (ListView) this.findViewById(R.id.list);
        hasData = (LinearLayout) this.findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) this.findViewById(R.id.id_ll_noData);
        progress = (ProgressBar) this.findViewById(R.id.progress);
        progress.setIndeterminate(false);
        // Both content layouts start hidden until the first response decides which one shows.
        hasData.setVisibility(View.GONE);
        BitmapUtils.hideLayout(noData);
        // Starting vender taken from the application; its points drive the button states and it is
        // replaced on each purchase click.
        mVender = ((AppContext) this.getApplication()).getOperator();

        mAdapter = new MyAdapter(this);
        listView.setAdapter(mAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                }
                // A new page loads only when scrolling stops at the bottom, no load is running and
                // more pages are possible. request() is called before the footer is attached, but
                // its response is handled later on the main thread, after this callback returns,
                // so the footer is in place when message 2 removes it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && needMore && !isRequesting && !noMore) {
                    //添加View
                    LinearLayout linearLayout = new LinearLayout(BuyInsuranceActivity.this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    moreProgress = new ProgressBar(BuyInsuranceActivity.this);
                    moreProgress.setPadding(0, 0, 15, 0);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.addView(moreProgress, layoutParams);

                    TextView textView = new TextView(BuyInsuranceActivity.this);
                    textView.setText("正在加载...");
                    textView.setTextSize(22);
                    request();

                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.addView(textView, layoutParams);
                    linearLayout.setGravity(Gravity.CENTER);

                    moreLoadingLayout = new LinearLayout(BuyInsuranceActivity.this);
                    moreLoadingLayout.addView(linearLayout, layoutParams);
                    moreLoadingLayout.setGravity(Gravity.CENTER);
                    listView.addFooterView(moreLoadingLayout);
                    // Scrolls to the new last item so the loading footer is visible.
                    listView.setSelection(listView.getCount() - 1);

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // totalItemCount includes footers; a running load keeps needMore false.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !isRequesting) {
                    needMore = true;
                } else {
                    needMore = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page drops the no-more footer and clears noMore, so scrolling can try
        // loading again.
        if (noMore) {
            try {
                listView.removeFooterView(moreLoadingLayout);
            } catch (Exception e) {
            }
            noMore = false;
        }
        // Only the first visit loads a page here; later resumes keep the rows already in the
        // static list and restore the saved scroll position.
        if (first)
            request();
        listView.setSelection(position);
    }

    @Override
    protected void onPause() {
        // The shared static list and the page bounds are reset when the activity finishes, so the
        // next visit starts from the first page. A pause alone keeps them for onResume.
        if (isFinishing()) {
            insurances = new ArrayList<Insurance>();
            start = 1;
            end = 10;
        }
        super.onPause();
    }

    public void doClick(View v) {
        switch (v.getId()) {
            // Finishing leads to onPause with isFinishing() true, which resets the shared list and
            // page bounds.
            case R.id.id_iv_back:
                System.gc();
                this.finish();
        }
    }
}
