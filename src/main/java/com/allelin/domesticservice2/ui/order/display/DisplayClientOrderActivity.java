/*
 * Shows a paged list of one client's orders for the logged-in vender, loaded ten at a time.
 * onCreate checks the login and the intent extras, then onResume calls request. request fetches
 * the next page on a background thread and posts the response to mHandler as message 2. The
 * handler appends the orders, switches between the hasData and noData layouts, and adds a "no
 * more" footer once a page comes back empty. The scroll listener loads the next page when
 * scrolling stops at the last row; orders, isRequesting, noMore, first and moreLoadingLayout carry
 * state between these steps.
 */
package com.allelin.domesticservice2.ui.order.display;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetOrdersByClientResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapCache;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.MathUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DisplayClientOrderActivity extends BaseActivity{
    /**
     * Static, so every instance of this activity shares it; each onCreate overwrites it from the
     * "clientPhone" extra, and every later request sends it.
     */
    private static String clientPhone;
    private static String clientName;

    private ListView listView;
    private Vender mVender;
    private List<Order> orders = new ArrayList<Order>();

    /**
     * Row window sent to the server; request recomputes start and end from orders.size() before
     * each call, so these starting values are never sent.
     */
    private int start = 1;
    private int end = 10;
    private int interval = 10;

    /**
     * True from the moment request starts until the handler processes that response; it blocks
     * scroll-triggered loads and makes needMore false.
     */
    private boolean isRequesting = false;
    private MyAdapter mAdapter;
    private LinearLayout moreLoadingLayout;
    /**
     * Set after an empty page so scrolling stops loading; onResume clears it and removes the
     * footer so the next resume can try again.
     */
    private boolean noMore = false;
    private boolean needMore = true;
    /**
     * True until the first response is handled; it decides whether the full-screen progress bar is
     * shown and whether a failure shows the empty layout.
     */
    private boolean first = true;
    private ProgressBar moreProgress;
    private LinearLayout hasData, noData;
    private ProgressBar progress;


    /**
     * Created during activity construction, so it handles messages on the main thread; this lets
     * worker threads hand results to the views.
     */
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg){
            super.handleMessage(msg);
            final Context context = DisplayClientOrderActivity.this;
            switch (msg.what){

                // Used by onCreate to queue a toast just before finishing; the toast appears after
                // onCreate returns.
                case 1: //弹出提示
                    Toast.makeText(context,
                            (String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;

                case 2: //界面绘制
                    if (first) progress.setVisibility(View.GONE);
                    isRequesting = false;

                    try{
                        // Removes whichever footer moreLoadingLayout points to, either the loading
                        // footer or the no-more footer; any exception is ignored.
                        listView.removeFooterView(moreLoadingLayout);
                    }catch (Exception e){}

                    GetOrdersByClientResp response = (GetOrdersByClientResp) msg.obj;
                    // A failure before anything has loaded shows the empty layout; a later failure
                    // keeps the rows already shown.
                    if (!response.isSuccess()) {//请求失败
                        Toast.makeText(context, response.getReason(), Toast.LENGTH_SHORT).show();
                        if (first){
                            BitmapUtils.showLayout(noData);
                            hasData.setVisibility(View.GONE);
                        }else {
                            hasData.setVisibility(View.VISIBLE);
                            BitmapUtils.hideLayout(noData);
                        }
                        first = false;
                        break;
                    }
                    first = false;
                    List<Order> newOrders = response.getOrders();
                    if (newOrders != null && newOrders.size() > 0){
                        hasData.setVisibility(View.VISIBLE);
                        BitmapUtils.hideLayout(noData);

                        // Each non-empty page is appended, so the next request window starts right
                        // after the last loaded order.
                        if (orders == null) orders = new ArrayList<Order>();
                        orders.addAll(newOrders);
                        mAdapter.notifyDataSetChanged();
                        System.gc();
                        mAdapter.notifyDataSetChanged();
                        System.gc();
                    }else { //没有更多数据了
                        // The empty layout appears only if no page ever returned rows; otherwise
                        // the list stays and only the footer changes.
                        if (orders == null || orders.size() == 0){
                            hasData.setVisibility(View.GONE);
                            BitmapUtils.showLayout(noData);
                        }else {
                            hasData.setVisibility(View.VISIBLE);
                            BitmapUtils.hideLayout(noData);
                        }
                        // The noMore flag keeps the no-more footer from being added a second time
                        // on a repeated empty page.
                        if (!noMore) noMore();
                        noMore = true;
                        break;
                    }

                 break;
            }
        }
    };

    /**
     * Inflates the no-more footer into a new wrapper and stores that wrapper in moreLoadingLayout,
     * so later removeFooterView calls remove this footer.
     */
    private void noMore(){
        moreLoadingLayout = new LinearLayout(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.list_footer_no_more, moreLoadingLayout, false);
        moreLoadingLayout.addView(view);
        listView.addFooterView(moreLoadingLayout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_client_order);

        hasData = (LinearLayout)findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout)findViewById(R.id.id_ll_noData);
        progress = (ProgressBar)findViewById(R.id.progress);
        progress.setIndeterminate(false);
        hasData.setVisibility(View.GONE);
        BitmapUtils.hideLayout(noData);

        // The adapter is set before the title check, but on either early return the activity
        // finishes and no request is started.
        listView = (ListView)findViewById(R.id.list);
        TextView title = (TextView)findViewById(R.id.tittle);
        /**
         * 首先要确保用户已登录，否则直接返回
         */
        Vender vender =((AppContext)getApplication()).getOperator();

        // Calling finish() inside onCreate means onResume does not run, so request is never
        // reached without a vender.
        if (vender == null){
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = "请先登录";
            msg.sendToTarget();
            finish();
            return;
        }

        mVender = vender;
        clientPhone = getIntent().getStringExtra("clientPhone");

        String name = getIntent().getStringExtra("clientName");
        mAdapter = new MyAdapter(this);
        listView.setAdapter(mAdapter);
        // The title prefers the client name and falls back to the phone; if both are missing or
        // empty, nothing can be requested, so the activity closes.
        if (name != null && name.length() > 0){
            title.setText(name + "的订单");
        }else if (clientPhone != null && clientPhone.length() > 0){
            title.setText(clientPhone + "的订单");
        }else {
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = "数据出错";
            msg.sendToTarget();
            finish();
            return;
        }



        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling has stopped, onScroll saw the last row, no request is
                // running and the end has not been reached.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && needMore
                        && !isRequesting
                        && !noMore){
                    //若滚动到最后一行

                    final Context context = view.getContext();
                    final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.HORIZONTAL);

                    moreProgress = new ProgressBar(context);
                    moreProgress.setPadding(0,0,15,0);
                    layout.addView(moreProgress, params);

                    TextView tv = new TextView(context);
                    tv.setText("正在加载...");
                    tv.setTextSize(22);

                    // The request starts before the footer is added, but its result is handled on
                    // this same main thread after this callback returns, so the handler cannot
                    // remove the footer before it is added.
                    request(clientPhone);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    layout.addView(tv, params);
                    layout.setGravity(Gravity.CENTER);

                    moreLoadingLayout = new LinearLayout(context);
                    moreLoadingLayout.addView(layout, params);
                    moreLoadingLayout.setGravity(Gravity.CENTER);
                    listView.addFooterView(moreLoadingLayout);
                    // Moves the list toward its end so the new loading footer is visible.
                    listView.setSelection(listView.getBottom());
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Footers count in totalItemCount; for example, with first row 3, 7 visible rows
                // and 10 in total, 3 + 7 >= 10 makes needMore true.
                needMore = firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isRequesting ? true : false;
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Drops the no-more state so that returning to the screen asks the server again; rows
        // already loaded are kept, and the request asks for the rows after them.
        if (noMore) {
            try{
                listView.removeFooterView(moreLoadingLayout);
            }catch (Exception e){}
            noMore = false;
        }
        request(clientPhone);
    }
    @Override
    protected void onPause(){
        BitmapCache.getInstance().clearCache();
        super.onPause();
    }


    public void doClick(View view){
        // Only the back button is handled; it closes the screen, and every other id is ignored.
        switch (view.getId()){

            case R.id.id_iv_back:
                finish();
        }
    }

    /**
     * Marks a request as running, shows the full-screen progress only before the first result,
     * then blocks on the network off the main thread and posts the response as message 2.
     */
    private void request(final String clientPhone){
        if (first) progress.setVisibility(View.VISIBLE);
        // Set before the thread starts, so a scroll event cannot start a second request for the
        // same page.
        isRequesting = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Computed on the worker thread from the rows loaded so far: with 20 orders, start
                // is 21 and end is 21 + 10 - 1 = 30.
                start = orders.size() + 1;
                end = start + interval - 1;
                GetOrdersByClientResp response = Domain.getOrdersByClientPhone(mVender, clientPhone, start, end);
                System.gc();

                Message msg = new Message();
                msg.what = 2;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder{

        TextView type;
        TextView time;
        TextView address;
        TextView note;
        TextView period;
        TextView status;
        TextView estimate;

        ImageView pentagram1;
        ImageView pentagram2;
        ImageView pentagram3;
        ImageView pentagram4;
        ImageView pentagram5;
    }
    /**
     * Reads the outer orders list directly; getItem returns null and getItemId returns 0 for every
     * position, so callers must use orders to reach an order.
     */
    private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

        private LayoutInflater layoutInflater;

        public MyAdapter(Context context){
            layoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Reports zero rows while orders is null, so the list can draw before any data
            // arrives.
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;

            // A new row is inflated and its views are looked up once; a recycled row gets its
            // holder back from the tag.
            if (convertView == null){
                holder = new ViewHolder();

                view = layoutInflater.inflate(R.layout.client_order_item, parent, false);

                holder.type = (TextView)view.findViewById(R.id.id_tv_client_order_detail_type);
                holder.time = (TextView)view.findViewById(R.id.id_tv_client_order_detail_time);
                holder.address = (TextView)view.findViewById(R.id.id_tv_client_order_detail_address);
                holder.note = (TextView)view.findViewById(R.id.id_tv_client_order_detail_note);
                holder.period = (TextView)view.findViewById(R.id.id_tv_client_order_detail_period);
                holder.status = (TextView)view.findViewById(R.id.id_tv_client_order_detail_status);
                holder.pentagram1 = (ImageView)view.findViewById(R.id.id_iv_client_order_detail_level_1);
                holder.pentagram2 = (ImageView)view.findViewById(R.id.id_iv_client_order_detail_level_2);
                holder.pentagram3 = (ImageView)view.findViewById(R.id.id_iv_client_order_detail_level_3);
                holder.pentagram4 = (ImageView)view.findViewById(R.id.id_iv_client_order_detail_level_4);
                holder.pentagram5 = (ImageView)view.findViewById(R.id.id_iv_client_order_detail_level_5);
                holder.estimate = (TextView)view.findViewById(R.id.id_tv_client_order_detail_estimate);

                view.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
                view = convertView;
            }

            Order order = orders.get(position);
            holder.type.setText(order.getProductName());

            // getTime is treated as epoch milliseconds and formatted as date and time in the China
            // locale.
            Date date = new Date(order.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String time = sdf.format(date);
            holder.time.setText(time);

            holder.address.setText(order.getAddress());
            holder.note.setText(order.getNote());

            // For example, start 1000, end 5000 and period 3000 give timePeriod 4000, which is
            // over the period, so the text adds the 1000 excess; a zero span leaves the field
            // empty.
            long timePeriod = order.getTimeEnd() - order.getTimeStart();
            boolean over = order.getPeriod() < timePeriod? true : false;
            if (timePeriod != 0){
                String period = MathUtil.getTimeDes(timePeriod);
                period += over ? ", 超时" + MathUtil.getTimeDes(timePeriod - order.getPeriod()): "";
                holder.period.setText(period);
            }else {
                holder.period.setText("");
            }


            holder.status.setText(order.getStatusDes());
            holder.estimate.setText(order.getEstimate());

            // Each star is set solid or hollow, so a recycled row keeps no stars of an earlier order.
            int starCount = order.getEstimateLevel();
            // Level 3 makes stars 1 to 3 solid and 4 to 5 hollow; 0 or less makes all five hollow,
            // and 5 or more makes all five solid.
            holder.pentagram5.setImageResource(starCount >= 5 ? R.drawable.yellow_pentagram_solid : R.drawable.yellow_pentagram);
            holder.pentagram4.setImageResource(starCount >= 4 ? R.drawable.yellow_pentagram_solid : R.drawable.yellow_pentagram);
            holder.pentagram3.setImageResource(starCount >= 3 ? R.drawable.yellow_pentagram_solid : R.drawable.yellow_pentagram);
            holder.pentagram2.setImageResource(starCount >= 2 ? R.drawable.yellow_pentagram_solid : R.drawable.yellow_pentagram);
            holder.pentagram1.setImageResource(starCount >= 1 ? R.drawable.yellow_pentagram_solid : R.drawable.yellow_pentagram);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            notifyDataSetChanged();
        }
    }

}
