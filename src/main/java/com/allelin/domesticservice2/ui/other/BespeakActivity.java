/*
 * Shows the logged-in operator's appointed orders in a list that loads pages in the background and
 * can be filtered by status and type and sorted by time or distance. onResume clears the loaded
 * orders and starts a load. request fetches a page on a worker thread and posts the response to
 * mHandler, which appends it to orders, rebuilds adapterOrders through filter and sortOrders, and
 * stores the order count in preferences. Filter choices, tab labels, paging bounds, sort id and
 * scroll position are static fields, so they outlive any one instance of the activity and are
 * restored in onCreate and onResume.
 */
package com.allelin.domesticservice2.ui.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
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
import com.allelin.domesticservice2.core.bean.server.GetRunningOrdersResp;
import com.allelin.domesticservice2.core.mouthpeice.InvokeInterface;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.order.display.DisplayOrderDetailActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.MathUtil;
import com.allelin.domesticservice2.utils.NetPicLoader;
import com.allelin.domesticservice2.view.SortOrderPopupWindow;
import com.allelin.domesticservice2.view.StatusPopupWindow;
import com.allelin.domesticservice2.view.TypePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *<p/>
 * 预约界面
 */
public class BespeakActivity extends BaseActivity {
    public static final int REQ_ORDER = 100;
    /**
     * The full set of loaded orders; adapterOrders is the filtered and sorted subset that the
     * adapter actually reads.
     */
    public static List<Order> orders = new ArrayList<>();
    public static List<Order> adapterOrders = new ArrayList<>();
    private LinearLayout notLogin;
    private LinearLayout hasData;
    private LinearLayout noData;
    private ImageView fresh;
    /**
     * Labels and filter values are kept static so the tab texts and the current filter survive
     * when the activity is recreated; onCreate copies the labels back into the tabs.
     */
    private static String sortTabDes;
    private static String typeTabDes;
    private static String statusTabDes;
    private static String type;
    private static String status;
    /**
     * Bounds of the last "load more" page; the worker thread in request writes them from the order
     * count.
     */
    private static int start = 1;
    private static int end = 10;
    /**
     * Reference time for paging: getSizeFromTime counts orders before it for "load more" and after
     * it for a refresh; onResume resets it.
     */
    private long timePoint = System.currentTimeMillis();
    private int freshStart = 1;
    private int freshEnd = 10;
    /**
     * Page size: each request asks for this many orders, so end = start + interval - 1.
     */
    private int interval = 10;
    /**
     * Set before a request starts and cleared when its response is handled; it stops a scroll from
     * starting a second load.
     */
    private boolean isRequesting = false;
    /**
     * Set once the server returns an empty page; it blocks more scroll loads and ensures the
     * no-more footer is added only once, until onResume clears it.
     */
    private boolean noMore = false;
    private boolean needMore = true;
    /**
     * True until the first response arrives; only then is the full-screen progress bar shown or
     * hidden.
     */
    private boolean first = true;
    private Vender mVender;
    private MyAdapter mAdapter;
    private TextView typeTab;
    private TextView statusTab;
    private TextView sortTab;
    private ListView listView;
    private TypePopupWindow popupType;
    private StatusPopupWindow popupStatus;
    private SortOrderPopupWindow popupSort;
    private ProgressBar progress;
    private ProgressBar moreProgress;
    private static int currentSortId = -1;
    private LinearLayout moreLoadingLayout;
    /**
     * Created on the main thread as a field, so messages from the worker thread in request are
     * handled on the main thread, where views may be changed. what 2 answers a "load more"
     * request, what 3 answers a refresh, and what 1 shows the string in msg.obj as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Context ctx = getContext();
            switch (msg.what) {
                case 2: {
                    if (first)
                        progress.setVisibility(View.GONE);
                    isRequesting = false;
                    notLogin.setVisibility(View.GONE);
                    // Takes away the "loading" footer added by the scroll listener; any exception
                    // from the removal is ignored.
                    try {
                        listView.removeFooterView(moreLoadingLayout);
                    } catch (Exception e) {
                    }
                    GetRunningOrdersResp resp = (GetRunningOrdersResp) msg.obj;
                    // On failure the list is kept as it was: the data view stays if orders already
                    // holds items, otherwise the empty view is shown.
                    if (!resp.isSuccess()) {
                        Toast.makeText(ctx, resp.getReason(), Toast.LENGTH_SHORT).show();
                        if (orders != null && orders.size() != 0) {
                            noData.setVisibility(View.GONE);
                            hasData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.VISIBLE);
                            hasData.setVisibility(View.GONE);
                        }
                        first = false;
                        //通知更新数目
                        saveAppointedCount();
                        return;
                    }
                    List<Order> newOrders = resp.getOrders();
                    // An empty page means the server has nothing past this offset, so the no-more
                    // footer is added once and further scroll loads stop.
                    if (newOrders == null || newOrders.size() == 0) {
                        if (orders != null && orders.size() != 0) {
                            hasData.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                        } else {
                            hasData.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                        if (!noMore)
                            noMore();
                        first = false;
                        noMore = true;
                        //通知更新数目
                        saveAppointedCount();
                        return;
                    }
                    first = false;
                    hasData.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    if (orders == null) {
                        orders = new ArrayList<>();
                    }
                    //noinspection unchecked
                    orders.addAll(newOrders);
                    // Every order is copied first, but filter then rebuilds adapterOrders from
                    // orders using the current status and type.
                    adapterOrders = new ArrayList<>();
                    for (Order o : orders) {
                        adapterOrders.add(o);
                    }
                    filter();
                    //通知更新数目
                    saveAppointedCount();
                    break;
                }
                case 1:
                    String reason = (String) msg.obj;
                    Toast.makeText(ctx, reason, Toast.LENGTH_SHORT).show();
                    break;
                case 3: {
                    // A refresh started the rotation of the refresh icon in request; it is stopped
                    // here whatever the result.
                    fresh.clearAnimation();
                    if (first)
                        progress.setVisibility(View.GONE);
                    isRequesting = false;
                    notLogin.setVisibility(View.GONE);
                    GetRunningOrdersResp resp = (GetRunningOrdersResp) msg.obj;
                    if (!resp.isSuccess()) {
                        Toast.makeText(ctx, resp.getReason(), Toast.LENGTH_SHORT).show();
                        if (orders != null && orders.size() != 0) {
                            noData.setVisibility(View.GONE);
                            hasData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.VISIBLE);
                            hasData.setVisibility(View.GONE);
                        }
                        first = false;
                        //通知更新数目
                        saveAppointedCount();
                        return;
                    }
                    // Same handling as the "load more" reply, with toasts that report how many new
                    // appointments arrived or that there are none.
                    List newOrders = resp.getOrders();
                    if (newOrders == null || newOrders.size() == 0) {
                        if (orders != null && orders.size() != 0) {
                            hasData.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                        } else {
                            hasData.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                        if (!noMore)
                            noMore();
                        first = false;
                        noMore = true;

                        Toast.makeText(ctx, "没有新预约", Toast.LENGTH_SHORT).show();
                        //通知更新数目
                        saveAppointedCount();
                        return;
                    }
                    Toast.makeText(ctx, "获取到" + newOrders.size() + "条新预约", Toast.LENGTH_SHORT).show();
                    first = false;
                    hasData.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    if (orders == null) {
                        orders = new ArrayList<>();
                    }
                    //noinspection unchecked
                    orders.addAll(newOrders);
                    adapterOrders = new ArrayList<>();
                    for (Order o : orders) {
                        adapterOrders.add(o);
                    }
                    filter();
                    //通知更新数目
                    saveAppointedCount();
                    break;
                }
            }
        }
    };
    /**
     * Called by the type popup with an Order that carries the chosen type id and label; the id
     * becomes the type filter and the list is filtered again.
     */
    private InvokeInterface typeListener = new InvokeInterface() {
        @Override
        public void invoke(Object o) {
            if (o != null && o instanceof Order) {
                Order order = (Order) o;
                type = order.getTypeId();
                popupType.dismiss();
                typeTabDes = order.getTypeDetailDes();
                typeTab.setText(typeTabDes);
                filter();
            }
        }
    };
    /**
     * Called by the status popup with an Order that carries the chosen status id and label. A
     * status of "0" disables the status filter in filter.
     */
    private InvokeInterface statusListener = new InvokeInterface() {
        @Override
        public void invoke(Object o) {
            if (o != null && o instanceof Order) {
                Order order = (Order) o;
                status = order.getStatusId();
                statusTabDes = order.getStatusDes();
                statusTab.setText(statusTabDes);
                popupStatus.dismiss();
                filter();
            }
        }
    };
    /**
     * Each click in the sort popup sets the tab label and the sort id; a button other than the two
     * known ones keeps the label "排序" and leaves the popup open.
     */
    private View.OnClickListener sortListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sortTabDes = "排序";
            switch (v.getId()) {
                case R.id.id_btn_closet:
                    sortTabDes = "离我最近";
                    popupSort.dismiss();
                    break;
                case R.id.id_btn_earliest:
                    sortTabDes = "工作时间";
                    popupSort.dismiss();
                    break;
                default:
                    break;
            }
            // The view id is kept as the sort key, so filter reapplies the same order after every
            // reload.
            currentSortId = v.getId();
            sortOrders(currentSortId);
            sortTab.setText(sortTabDes);
        }
    };

    /**
     * Holds the row's child views in the row's tag, so reused rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView portrait;
        TextView type;
        TextView time;
        TextView header;
        TextView dist;
        ImageView iconType;
        ImageView iconClock;
        ImageView iconHeader;
        ImageView iconEnter;
    }

    /**
     * Builds a new footer from the no-more layout and stores it in moreLoadingLayout, so
     * onResume's footer removal takes away this one.
     */
    private void noMore() {
        moreLoadingLayout = new LinearLayout(this);
        LayoutInflater inflater = getLayoutInflater();
        View noMoreView = inflater.inflate(R.layout.list_footer_no_more, moreLoadingLayout, false);
        moreLoadingLayout.addView(noMoreView);
        listView.addFooterView(moreLoadingLayout);
    }

    /**
     * Rebuilds adapterOrders from orders in load order. An order is dropped when a status other
     * than null or "0" is set and differs from its status id, or when a type is set and differs
     * from its type id. For example, with status "2" and type null, only orders whose status id is
     * "2" remain. The result is then sorted and the adapter notified.
     */
    private void filter() {
        adapterOrders = new ArrayList<>();
        for (Order order : orders) {
            if ((status != null && !status.equals("0") && !order.getStatusId().equals(status))) {
                continue;
            }
            if (!(type == null || order.getTypeId().equals(type))) {
                continue;
            }
            adapterOrders.add(order);
        }
        sortOrders(currentSortId);
    }

    /**
     * Sorts adapterOrders ascending by time for the earliest button or by distance for the closest
     * button; any other id, including -1, keeps filter's order. The adapter is notified in every
     * case.
     */
    private void sortOrders(int id) {
        Comparator comparator = null;
        switch (id) {
            case R.id.id_btn_earliest:
                comparator = new Comparator<Order>() {
                    @Override
                    public int compare(Order lhs, Order rhs) {
                        return Long.valueOf(lhs.getTime()).compareTo(Long.valueOf(rhs.getTime()));
                    }
                };
                break;
            case R.id.id_btn_closet:
                comparator = new Comparator<Order>() {
                    @Override
                    public int compare(Order lhs, Order rhs) {
                        return Long.valueOf(lhs.getDistance()).compareTo(Long.valueOf(rhs.getDistance()));
                    }
                };
        }
        if (comparator != null)
            Collections.sort(adapterOrders, comparator);
        mAdapter.notifyDataSetChanged();
        System.gc();
    }

    /**
     * First visible row at the last scroll stop, restored by onResume so the list comes back near
     * where the user left it.
     */
    private static int position = 0;

    /**
     * Finds the views, hides every state panel until a load or the login check decides which to
     * show, and fills adapterOrders from any orders still held in the static list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespeak);
        notLogin = (LinearLayout) findViewById(R.id.id_ll_notlogin);
        hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) findViewById(R.id.id_ll_noData);
        fresh = (ImageView) findViewById(R.id.id_img_fresh);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setIndeterminate(false);
        fresh.setVisibility(View.GONE);
        fresh.setEnabled(false);
        hasData.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        notLogin.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list);
        typeTab = (TextView) findViewById(R.id.id_tv_type);
        statusTab = (TextView) findViewById(R.id.id_tv_status);
        sortTab = (TextView) findViewById(R.id.id_tv_sort);
        if (orders != null) {
            adapterOrders = new ArrayList<>();
            for (Order o : orders) {
                adapterOrders.add(o);
            }
        }
        mAdapter = new MyAdapter(this);
        listView.setAdapter(mAdapter);
        // Opens the detail screen with the tapped order's id; the result comes back to
        // onActivityResult under REQ_ORDER. Positions outside adapterOrders, for example a footer
        // row, are ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos < 0 || pos >= adapterOrders.size())
                    return;
                Intent intent = new Intent(getContext(), DisplayOrderDetailActivity.class);
                intent.putExtra("order", adapterOrders.get(pos).getId());
                startActivityForResult(intent, REQ_ORDER);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops at the end of the list, no request
                // is running and the server has not yet returned an empty page. A footer with a
                // spinner and text is then added and the list jumps to it.
                if (scrollState == SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    if (needMore && !isRequesting && !noMore) {
                        //显示正在加载
                        Context ctx = getContext();
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LinearLayout content = new LinearLayout(ctx);
                        content.setOrientation(LinearLayout.HORIZONTAL);
                        moreProgress = new ProgressBar(ctx);
                        moreProgress.setPadding(0, 0, 15, 0);
                        content.addView(moreProgress, lp);
                        TextView tvTips = new TextView(ctx);
                        tvTips.setText("正在加载...");
                        tvTips.setTextSize(22);
                        request(true);
                        tvTips.setGravity(Gravity.CENTER_VERTICAL);
                        content.addView(tvTips, lp);
                        content.setGravity(Gravity.CENTER);
                        moreLoadingLayout = new LinearLayout(ctx);
                        moreLoadingLayout.addView(content, lp);
                        moreLoadingLayout.setGravity(Gravity.CENTER);
                        listView.addFooterView(moreLoadingLayout);
                        listView.setSelection(listView.getBottom());//定位到加载那一行
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row reaches the end of the data. For example, first
                // 5, visible 6 and total 11 give 11 >= 11, so the next idle state loads more.
                needMore = (firstVisibleItem + visibleItemCount >= totalItemCount) && !isRequesting;
            }
        });

        mVender = getCurrentOperator();
        // Without a logged-in operator the list is emptied; otherwise the tabs get the labels kept
        // in the static fields.
        if (mVender == null) {
            adapterOrders = new ArrayList<>();
        } else {
            if (typeTabDes != null) {
                typeTab.setText(typeTabDes);
            }
            if (statusTabDes != null) {
                statusTab.setText(statusTabDes);
            }
            if (sortTabDes != null) {
                sortTab.setText(sortTabDes);
            }
        }
    }

    /**
     * Discards the loaded orders and resets the paging bounds and the reference time on every
     * resume, so the first page is fetched again for the current operator. Any no-more footer is
     * removed and the flag is cleared, so scroll loading works again.
     */
    @Override
    public void onResume() {
        super.onResume();
        orders = new ArrayList<>();
        timePoint = System.currentTimeMillis();
        freshStart = 1;
        freshEnd = 10;
        start = 1;
        end = 10;
        first = true;
        mVender = getCurrentOperator();
        if (mVender == null) {
            hasData.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            notLogin.setVisibility(View.VISIBLE);
        } else {
            // first was set to true just above, so with an operator this always starts a
            // first-page load.
            if (first)
                request(true);
            else {
                hasData.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
                notLogin.setVisibility(View.GONE);
            }
        }
        if (noMore) {
            //如果存在则删除
            try {
                listView.removeFooterView(moreLoadingLayout);
            } catch (Exception e) {
            }
        }
        noMore = false;
        // orders is empty at this point, so the list is cleared until the response arrives.
        filter();
        listView.setSelection(position);
    }

    /**
     * Called from layout clicks. The operator is read again on each click, and the filter and sort
     * popups open only while someone is logged in. Each popup gets the current selection and a
     * listener that applies the new choice.
     */
    public void doClick(View v) {
        mVender = getCurrentOperator();
        switch (v.getId()) {
            case R.id.id_iv_back:
                finish();
                return;
            case R.id.id_img_fresh:
                request(false);
                break;
            case R.id.id_ll_status:
                if (mVender == null)
                    return;
                popupStatus = new StatusPopupWindow(this, statusListener, status, R.style.TypeAnim);
                popupStatus.showAtLocation((View) findViewById(R.id.id_ll_main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 285);
                break;
            case R.id.id_ll_type:
                if (mVender == null)
                    return;
                popupType = new TypePopupWindow(this, typeListener, type, R.style.TypeAnim);
                popupType.showAtLocation((View) findViewById(R.id.id_ll_main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 285);
                break;
            case R.id.id_ll_sort:
                if (mVender == null)
                    return;
                popupSort = new SortOrderPopupWindow(this, sortListener, currentSortId);
                popupSort.showAtLocation((View) findViewById(R.id.id_ll_main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 285);
                break;
        }
    }

    /**
     * more true fetches the next page of older orders (what 2); more false is a refresh for newer
     * ones (what 3) and spins the refresh icon every 500 ms until the reply arrives.
     */
    private void request(final boolean more) {
        if (first)
            progress.setVisibility(View.VISIBLE);
        if (!more) {
            AnimationSet animationSet = new AnimationSet(true);
            RotateAnimation animation = new RotateAnimation(0, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(RotateAnimation.INFINITE);
            animation.setRepeatMode(RotateAnimation.RESTART);
            animationSet.addAnimation(animation);
            fresh.startAnimation(animationSet);
        }
        // The flag and the offset are taken here on the main thread, before start(), so a scroll
        // event cannot start a second request and the handler cannot append to orders while they
        // are counted.
        isRequesting = true;
        final int size = getSizeFromTime(orders, more);
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetRunningOrdersResp resp;
                if (more) {
                    // The page starts after the orders already counted. For example, 10 orders
                    // before timePoint give start 11 and end 20.
                    start = size + 1;
                    end = interval + start - 1;
                    resp = Domain.getAppointedOrders(mVender, start, end, timePoint, true);
                } else {
                    freshStart = size + 1;
                    freshEnd = interval + freshStart - 1;
                    resp = Domain.getAppointedOrders(mVender, freshStart, freshEnd, timePoint, false);
                }
                System.gc();
                Message msg = new Message();
                if (more) {
                    msg.what = 2;
                } else {
                    msg.what = 3;
                }
                msg.obj = resp;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 不断采集更新的服务器端订单,利用订单的时间和现在时间的关系校准start,end
     */
    private int getSizeFromTime(List<Order> source, boolean more) {
        // Counts orders on the side of timePoint that matches the request: before it for "load
        // more", after it for a refresh. A null list counts as 0.
        if (source == null)
            return 0;
        int size = 0;
        for (Order o : source) {
            boolean judge;
            if (more) {
                judge = o.getTimePlace() < timePoint;
            } else {
                judge = o.getTimePlace() > timePoint;
            }
            if (judge) {
                size++;
            }
        }
        return size;
    }

    /**
     * Binds adapterOrders to rows. getItem returns null and getItemId returns 0, so the activity's
     * click listener reads orders straight from adapterOrders.
     */
    private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private LayoutInflater layoutInflater;

        public MyAdapter(Context ctx) {
            layoutInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows.
            return adapterOrders == null || adapterOrders.size() == 0 ? 0 : adapterOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the row's ViewHolder when possible and first recycles the bitmap of the previous
         * portrait. It then fills the portrait, product name, time and distance from the order at
         * this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.order_summary_item_222, parent, false);
                holder.portrait = (ImageView) convertView.findViewById(R.id.id_iv_order_summary_header);
                holder.type = (TextView) convertView.findViewById(R.id.id_tv_order_summary_type);
                holder.time = (TextView) convertView.findViewById(R.id.id_tv_order_summary_time);
                holder.header = (TextView) convertView.findViewById(R.id.id_tv_order_summary_header);
                holder.dist = (TextView) convertView.findViewById(R.id.id_tv_order_summary_distance);
                holder.iconType = (ImageView) convertView.findViewById(R.id.icon_type);
                holder.iconClock = (ImageView) convertView.findViewById(R.id.icon_clock);
                holder.iconHeader = (ImageView) convertView.findViewById(R.id.icon_header);
                holder.iconEnter = (ImageView) convertView.findViewById(R.id.id_iv_enter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BitmapUtils.recycle(holder.portrait);
            final Order order = adapterOrders.get(position);
            // The portrait address is stored in the tag before loading, and the image callback
            // compares it to drop a result meant for an earlier order.
            holder.portrait.setTag(order == null ? null : order.getVendeePortrait());
            if (order != null) {
                if (order.getVendeePortrait() == null || order.getVendeePortrait().length() <= 0) {
                    holder.portrait.setImageResource(R.drawable.default_person);
                } else {
                    final ImageView portrait = holder.portrait;
                    // The callback may run after this row has been recycled for another order; the
                    // tag then holds another portrait and the late bitmap is dropped.
                    Bitmap bitmap = NetPicLoader.loadBitmap(order.getVendeePortrait(), new NetPicLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Bitmap bmp, String imageUrl) {
                            if (!imageUrl.equals(portrait.getTag()))
                                return;
                            if (bmp != null)
                                portrait.setImageBitmap(bmp);
                            else
                                portrait.setImageResource(R.drawable.default_person);
                        }
                    });
                    // A bitmap returned right away is shown at once; otherwise the default picture
                    // stays until the callback supplies an image.
                    if (bitmap != null) {
                        portrait.setImageBitmap(bitmap);
                    } else
                        portrait.setImageResource(R.drawable.default_person);
                }
            } else
                holder.portrait.setImageResource(R.drawable.default_person);
            holder.type.setText(order.getProductName());
            Date date = new Date(order.getTime());
            // The space between date and time is replaced by a line break, so the time is shown on
            // two lines.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String info = fmt.format(date).replace(" ", "\n");
            holder.time.setText(info);
            holder.header.setText(order.getVendeeName());
            long distance = order.getDistance();
            if (distance > 0) {
                // This is integer division, so the value is whole kilometres. For example, 1500 m
                // becomes 1 and is shown as "1500米". From 2000 m upward the value is shown in
                // kilometres, with one decimal.
                distance = distance / 1000;
                holder.dist.setText(distance > 1 ? MathUtil.round(order.getDistance() / 1000d, 1) + "公里" : order.getDistance() + "米");
            } else
                holder.dist.setText("位置无效");
            return convertView;
        }

        /**
         * Notifies the adapter and asks for garbage collection; the list's click listener is the
         * one set in onCreate.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            notifyDataSetChanged();
            System.gc();
        }
    }

    /**
     * The operator is held by the application object, so every screen sees the same login.
     */
    public Vender getCurrentOperator() {  //获取当前登录的操作者
        AppContext app = (AppContext) getApplication();
        return app.getOperator();
    }

    public void setCurrentOperator(Vender vender) {
        AppContext app = (AppContext) getApplication();
        app.setOperator(vender);
    }

    /**
     * Applies a status change returned from the detail screen to the matching order. A numeric
     * status above 1 removes the order, lowers the operator's appointment count and saves the new
     * count. The loop breaks right after the match, so the removal never meets another iteration
     * step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_ORDER:
                    String id = data.getStringExtra("orderId");
                    String statusId = data.getStringExtra("statusId");
                    if (orders != null) {
                        for (Order o : orders) {
                            if (id.equals(o.getId())) {
                                o.setStatusId(statusId);
                                try {
                                    // A status id that does not parse throws; the exception is
                                    // swallowed, so the order keeps the new status and stays in
                                    // the list.
                                    int statusIntId = Integer.valueOf(statusId);
                                    if (statusIntId > 1) {
                                        orders.remove(o);
                                        //减小预约订单数
                                        int bespeak = mVender.getBespeakCount();
                                        mVender.setBespeakCount(bespeak - 1);
                                        //通知更新数目
                                        saveAppointedCount();
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Stores the number of loaded orders, not the filtered subset, under "new_appointed_count" in
     * the private "config" preferences; apply writes in the background.
     */
    private void saveAppointedCount() {
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int size = orders == null ? 0 : orders.size();
        editor.putInt("new_appointed_count", size);
        editor.apply();
    }
}
