/*
 * Shows a paged list of waiting orders for the logged-in operator, which the user can filter by
 * type and status and sort by distance or time. A worker thread fetches each page through
 * Domain.getWaitOrders and hands it to mHandler, which appends it to the static orders list.
 * filter() then copies the matching orders into adapterOrders, and sortOrders() reorders them and
 * refreshes MyAdapter. Both lists, the filter and sort choices, their tab labels and the scroll
 * position are static, so they outlive a single activity instance. Scrolling to the bottom while
 * idle asks for the next page until an empty page sets noMore, and onResume clears that flag,
 * refilters and restores the scroll position.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.allelin.domesticservice2.utils.BitmapCache;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.MathUtil;
import com.allelin.domesticservice2.utils.NetPicLoader;
import com.allelin.domesticservice2.utils.NetPicLoader.ImageCallback;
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
 * 查找订单Activity
 */
public class FindOrderActivity extends BaseActivity {

    /**
     * Operator returned by getCurrentOperator(). It is re-read in onCreate, onResume and doClick,
     * and the page request sends it with each call.
     */
    private Vender mVender;
    /**
     * Every order loaded so far, in arrival order across pages. It is static, so a new instance of
     * this screen starts with the pages an earlier one fetched.
     */
    public static List<Order> orders = new ArrayList<Order>();

    /**
     * The filtered and sorted subset that MyAdapter and the item-click handler index into. It is
     * rebuilt from orders, never appended to directly.
     */
    public static List<Order> adapterOrders = new ArrayList<Order>();
    /**
     * Inclusive 1-based range of the last page requested. request() recomputes it from the number
     * of loaded orders before each call.
     */
    private static int start = 1;
    private static int end = 10;
    /**
     * Page size: each request asks for start through start + interval - 1.
     */
    private int interval = 10;

    /**
     * Set by the worker thread when a request starts and cleared when mHandler processes the
     * response. It stops scrolling from firing an overlapping request.
     */
    private boolean isRequesting = false;
    /**
     * True after the server returned an empty page. It blocks further paging until onResume resets
     * it.
     */
    private boolean noMore = false;
    /**
     * Set by onScroll when the last visible row reaches the end of the list. It is checked when
     * scrolling stops.
     */
    private boolean needMore = true;

    private ListView listView;
    private TextView typeTab, statusTab, sortTab;

    private LinearLayout moreLoadingLayout;
    private ProgressBar progress, moreProgress;
    private LinearLayout notLogin, hasData, noData;

    private TypePopupWindow popupType;

    private SortOrderPopupWindow popupSort;

    private StatusPopupWindow popupStatus;

    /**
     * Selected type and status ids used by filter(). Null type means any type, and null or "0"
     * status means any status.
     */
    private static String type, status;
    /**
     * Tab captions chosen in the popups, restored into the tabs by onCreate.
     */
    private static String typeTabDes, statusTabDes, sortTabDes;

    private MyAdapter mAdapter;

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    public static final int REQ_ORDER = 100;
    /**
     * True until the first response is handled. While it is true, request() shows the full-screen
     * progress bar and onResume triggers a fetch.
     */
    private boolean first = true;

    /**
     * Id of the sort button last pressed, or -1 when none has been pressed. Any id other than the
     * two sort buttons leaves the order unchanged.
     */
    private static int currentSortId = -1;
    /**
     * First visible row saved when scrolling stops. onResume scrolls back to it.
     */
    private static int position;

    /**
     * Runs on the thread that created the activity, so the views can be touched here even though
     * responses come from the worker thread started in request().
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the error text carried in msg.obj as a toast.
                case 1: {
                    String error = (String) msg.obj;
                    Toast.makeText(FindOrderActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Handles the page response that request() posts.
                case 2: {
                    if (first) {
                        progress.setVisibility(View.GONE);
                    }
                    isRequesting = false;
                    BitmapUtils.hideLayout(notLogin);
                    // Removes the current loading footer. Any exception from the removal is
                    // ignored, so a missing footer does not stop the response from being handled.
                    try {
                        listView.removeFooterView(moreLoadingLayout);
                    } catch (Exception e) {
                    }
                    GetRunningOrdersResp resp = (GetRunningOrdersResp) msg.obj;
                    // On a failed response the loaded list is kept. Only the empty or list layout
                    // is chosen, based on whether any orders exist.
                    if (!resp.isSuccess()) {
                        Toast.makeText(FindOrderActivity.this, resp.getReason(),
                                Toast.LENGTH_SHORT).show();
                        if (orders == null || orders.size() == 0) {
                            BitmapUtils.showLayout(noData);
                            hasData.setVisibility(View.GONE);
                        } else {
                            BitmapUtils.hideLayout(noData);
                            hasData.setVisibility(View.VISIBLE);
                        }
                        first = false;
                        return;
                    }
                    // This local variable shadows the static field. The qualified name
                    // FindOrderActivity.orders below refers to the accumulated list.
                    List<Order> orders = resp.getOrders();
                    // An empty page means the server has no more orders. The "no more" footer is
                    // added only the first time, because noMore is set true right after.
                    if (orders == null || orders.size() == 0) {
                        if (FindOrderActivity.orders == null || FindOrderActivity.orders.size() == 0) {
                            hasData.setVisibility(View.GONE);
                            BitmapUtils.showLayout(noData);
                        } else {
                            hasData.setVisibility(View.VISIBLE);
                            BitmapUtils.hideLayout(noData);
                        }
                        if (!noMore)
                            noMore();
                        first = false;
                        noMore = true;
                        return;
                    }
                    first = false;
                    hasData.setVisibility(View.VISIBLE);
                    BitmapUtils.hideLayout(noData);
                    if (FindOrderActivity.orders == null)
                        FindOrderActivity.orders = new ArrayList<Order>();
                    // Appends the page to the accumulated list. The next request then starts after
                    // it: with 10 orders loaded, the next range is 11 to 20.
                    FindOrderActivity.orders.addAll(orders);
                    // This copy is replaced again by filter(), which rebuilds adapterOrders from
                    // orders with the current filters applied.
                    FindOrderActivity.adapterOrders = new ArrayList<Order>();
                    for (Order order : FindOrderActivity.orders) {
                        FindOrderActivity.adapterOrders.add(order);
                    }
                    filter();
                    break;
                }
            }
        }
    };

    /**
     * Adds a footer row from list_footer_no_more. It is stored in moreLoadingLayout so the next
     * removal takes it off again.
     */
    private void noMore() {
        moreLoadingLayout = new LinearLayout(this);
        LayoutInflater inflater = getLayoutInflater();
        moreLoadingLayout
                .addView(inflater.inflate(R.layout.list_footer_no_more, moreLoadingLayout, false));
        listView.addFooterView(moreLoadingLayout);
    }

    /**
     * Keeps an order only if it passes both filters. For example, with status "2" an order whose
     * status id is "1" is skipped, while status "0" lets every status through. It then re-applies
     * the current sort, which also refreshes the adapter.
     */
    private void filter() {
        adapterOrders = new ArrayList<>();
        for (Order order : orders) {
            if ((status != null && !status.equals("0") && !order.getStatusId().equals(status))
                    || (type != null && !order.getTypeId().equals(type)))
                continue;
            else
                adapterOrders.add(order);
        }
        sortOrders(currentSortId);
    }

    /**
     * Sorts adapterOrders in place and always notifies the adapter. For any id other than the two
     * sort buttons, the list keeps its current order until filter() rebuilds it from orders.
     */
    private void sortOrders(int id) {

        Comparator<Order> comparator;
        switch (id) {
            // Ascending distance: the nearest order comes first.
            case R.id.id_btn_closet:
                comparator = new Comparator<Order>() {
                    @Override
                    public int compare(Order a, Order b) {
                        return Long.valueOf(a.getDistance()).compareTo(
                                Long.valueOf(b.getDistance()));
                    }
                };
                break;
            case R.id.id_btn_earliest:
                comparator = new Comparator<Order>() {
                    @Override
                    public int compare(Order a, Order b) {
                        // Ascending by time: the earliest order comes first.
                        return Long.valueOf(a.getTime()).compareTo(
                                Long.valueOf(b.getTime()));
                    }
                };
                break;
            default:
                comparator = null;
                break;
        }
        if (comparator != null)
            Collections.sort(adapterOrders, comparator);
        mAdapter.notifyDataSetChanged();
        System.gc();
    }

    /**
     * 我的复合筛选Adapter
     */
    private class MyAdapter extends BaseAdapter implements OnItemClickListener {


        /**
         * Keeps the context only to get the inflater for new rows.
         */
        public MyAdapter(Context context) {
            super();
            this.mContext = context;
            layoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Rows are read from adapterOrders by position. The list's click handler in onCreate does
         * the same instead of calling getItem.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches one row's child views so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            ImageView portrait;
            TextView type;
            TextView time;
            TextView dist;
            TextView header;
            ImageView iconType, iconClock, iconHeader, iconEnter;

        }

        private Context mContext;
        private LayoutInflater layoutInflater;
        private int selected = -1;

        @Override
        public int getCount() {
            // Returns 0 when adapterOrders is null, so an empty or missing list shows no rows.
            if (adapterOrders == null || adapterOrders.size() == 0)
                return 0;
            return adapterOrders.size();
        }

        /**
         * Records the tapped position and redraws the rows.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {
            selected = position;
            notifyDataSetChanged();
            System.gc();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when there is no view to recycle. Only then are the four
            // static icons decoded through BitmapCache at the sizes given, and recycled rows keep
            // them.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.order_summary_item_222, parent, false);
                holder.portrait = (ImageView) view.findViewById(R.id.id_iv_order_summary_header);
                holder.type = (TextView) view.findViewById(R.id.id_tv_order_summary_type);
                holder.time = (TextView) view.findViewById(R.id.id_tv_order_summary_time);
                holder.header = (TextView) view.findViewById(R.id.id_tv_order_summary_header);
                holder.dist = (TextView) view.findViewById(R.id.id_tv_order_summary_distance);
                holder.iconType = (ImageView) view.findViewById(R.id.icon_type);
                holder.iconClock = (ImageView) view.findViewById(R.id.icon_clock);
                holder.iconHeader = (ImageView) view.findViewById(R.id.icon_header);
                holder.iconEnter = (ImageView) view.findViewById(R.id.id_iv_enter);

                holder.iconType.setBackgroundDrawable(new BitmapDrawable(BitmapCache
                        .getInstance().getBitmap(R.drawable.order_type,
                                AppContext.getInstance().getApplicationContext(), 50, 50)));
                holder.iconClock.setBackgroundDrawable(new BitmapDrawable(BitmapCache
                        .getInstance().getBitmap(R.drawable.clock,
                                AppContext.getInstance().getApplicationContext(), 100, 100)));
                holder.iconHeader.setBackgroundDrawable(new BitmapDrawable(BitmapCache
                        .getInstance().getBitmap(R.drawable.header,
                                AppContext.getInstance().getApplicationContext(), 50, 50)));
                holder.iconEnter.setBackgroundDrawable(new BitmapDrawable(BitmapCache
                        .getInstance().getBitmap(R.drawable.enter,
                                AppContext.getInstance().getApplicationContext(), 100, 100)));

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Position is always below getCount(), so it indexes adapterOrders directly.
            final Order order = adapterOrders.get(position);
            // Only a non-empty portrait URL is loaded. A missing one falls back to the default
            // picture.
            if (order != null && order.getVendeePortrait() != null
                    && order.getVendeePortrait().length() > 0) {
                final ImageView iv = holder.portrait;
                // A bitmap returned at once is shown immediately. Otherwise the default picture
                // shows until the callback sets the loaded bitmap, or the default again if loading
                // gave null.
                Bitmap bm = NetPicLoader.loadBitmap(order.getVendeePortrait(),
                        new ImageCallback() {
                            @Override
                            public void imageLoaded(Bitmap bitmap, String url) {
                                if (bitmap != null)
                                    iv.setImageBitmap(bitmap);
                                else
                                    iv.setImageResource(R.drawable.default_person);
                            }
                        });
                if (bm != null)
                    holder.portrait.setImageBitmap(bm);
                else
                    holder.portrait.setImageResource(R.drawable.default_person);
            } else {
                holder.portrait.setImageResource(R.drawable.default_person);
            }
            holder.type.setText(order.getProductName());

            // Order time is in epoch milliseconds. Replacing the space puts the date on the first
            // line and the clock time on the second.
            Date date = new Date(order.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            holder.time.setText(sdf.format(date).replace(" ", "\n"));
            holder.header.setText(order.getVendeeName());

            // Distance is in metres. The integer division means only 2000 m and above show in
            // kilometres: 1500 shows "1500米", 2500 shows "2.5公里". Zero or negative is
            // shown as an invalid location.
            long d = order.getDistance();
            if (d > 0) {
                holder.dist.setText((d / 1000) > 1 ? MathUtil.round((d / 1000d), 1) + "公里" : d
                        + "米");
            } else {
                holder.dist.setText("位置无效");
            }

            return view;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_order);
        Intent intent = getIntent();
        // The read value is not stored.
        intent.getIntExtra("number", 0);

        notLogin = (LinearLayout) findViewById(R.id.id_ll_notlogin);
        hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) findViewById(R.id.id_ll_noData);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setIndeterminate(false);
        // All three content layouts start hidden. onResume or the first response decides which one
        // shows.
        hasData.setVisibility(View.GONE);
        BitmapUtils.hideLayout(noData);
        BitmapUtils.hideLayout(notLogin);

        listView = (ListView) findViewById(R.id.list);

        typeTab = (TextView) findViewById(R.id.id_tv_type);

        statusTab = (TextView) findViewById(R.id.id_tv_status);
        sortTab = (TextView) findViewById(R.id.id_tv_sort);

        // Rebuilds adapterOrders from the static list, so a recreated screen has rows before any
        // new response.
        if (orders != null) {
            adapterOrders = new ArrayList<Order>();
            for (Order order : orders)
                adapterOrders.add(order);
        }
        mAdapter = new MyAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition,
                                    long id) {
                // The bounds check ignores taps on the footer row, whose position is past the last
                // order.
                if (itemPosition >= 0 && itemPosition < adapterOrders.size()) {
                    Intent intent = new Intent(FindOrderActivity.this,
                            DisplayOrderDetailActivity.class);
                    intent.putExtra("order", adapterOrders.get(itemPosition).getId());
                    // Opens the detail screen with the order id. onActivityResult applies the
                    // status it returns.
                    startActivityForResult(intent, REQ_ORDER);
                }
            }
        });
        // 给listview一个监听器，定义滑到底部时的处理方法
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling stops. It saves the position for onResume, then starts
                // a request and shows a loading footer, but only at the bottom, with no request in
                // flight and more pages possible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    if (needMore && !isRequesting && !noMore) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout ll = new LinearLayout(FindOrderActivity.this);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        moreProgress = new ProgressBar(FindOrderActivity.this);
                        moreProgress.setPadding(0, 0, 15, 0);
                        ll.addView(moreProgress, layoutParams);
                        TextView textView = new TextView(FindOrderActivity.this);
                        textView.setText("正在加载...");
                        textView.setTextSize(22);
                        request();
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        ll.addView(textView, layoutParams);
                        ll.setGravity(Gravity.CENTER);
                        // The new footer replaces the reference in moreLoadingLayout, which is the
                        // one mHandler removes when the response arrives.
                        moreLoadingLayout = new LinearLayout(FindOrderActivity.this);
                        moreLoadingLayout.addView(ll, layoutParams);
                        moreLoadingLayout.setGravity(Gravity.CENTER);
                        listView.addFooterView(moreLoadingLayout);
                        listView.setSelection(listView.getBottom());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The footer counts in totalItemCount, so the last row counts as reached when
                // either the last order or the footer is visible.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !isRequesting)
                    needMore = true;
                else
                    needMore = false;
            }
        });
        mVender = this.getCurrentOperator();
        // Without a logged-in operator no tab labels are restored. onResume shows the
        // not-logged-in layout.
        if (mVender == null) {
            adapterOrders = new ArrayList<Order>();
            return;
        }
        if (typeTabDes != null)
            typeTab.setText(typeTabDes);

        if (statusTabDes != null)
            statusTab.setText(statusTabDes);
        if (sortTabDes != null)
            sortTab.setText(sortTabDes);
    }

    @Override
    public void onResume() {
        super.onResume();
        mVender = this.getCurrentOperator();
        if (mVender == null) {
            hasData.setVisibility(View.GONE);
            BitmapUtils.hideLayout(noData);
            BitmapUtils.showLayout(notLogin, R.drawable.not_login);
        } else {
            // Fetches only until the first response has been handled. Later resumes just show the
            // list already loaded.
            if (first) {
                request();
            } else {
                hasData.setVisibility(View.VISIBLE);
                BitmapUtils.hideLayout(noData);
                BitmapUtils.hideLayout(notLogin);
            }
        }
        // Removes the "no more" footer and clears noMore, so scrolling to the bottom can ask the
        // server again after each resume.
        if (noMore)
            try {
                listView.removeFooterView(moreLoadingLayout);
            } catch (Exception e) {
            }
        noMore = false;
        // Reapplies the filters and sort to the possibly changed list, then scrolls back to the
        // row saved when scrolling last stopped.
        filter();
        listView.setSelection(position);
    }

    /**
     * Dispatches clicks by view id. The three popups open only while an operator is logged in,
     * each receiving the current choice to mark. They are anchored to id_ll_main, centered
     * horizontally and offset 285 pixels down from the top.
     */
    public void doClick(View v) {
        mVender = this.getCurrentOperator();
        switch (v.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_ll_type:
                if (mVender == null)
                    return;
                popupType = new TypePopupWindow(FindOrderActivity.this,
                        typeListener, type, R.style.TypeAnim);
                popupType.showAtLocation((View) findViewById(R.id.id_ll_main),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 285);
                break;
            case R.id.id_ll_status:
                if (mVender == null)
                    return;
                popupStatus = new StatusPopupWindow(FindOrderActivity.this, statusListener,
                        status, R.style.TypeAnim);
                popupStatus.showAtLocation((View) findViewById(R.id.id_ll_main),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 285);
                break;
            case R.id.id_ll_sort:
                if (mVender == null)
                    return;
                popupSort = new SortOrderPopupWindow(FindOrderActivity.this,
                        sortListener, currentSortId);
                popupSort.showAtLocation((View) findViewById(R.id.id_ll_main),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 285);
                break;
            default:
                break;
        }
    }

    /**
     * The type popup passes back an Order carrying the chosen type id and caption. Any other
     * argument is ignored.
     */
    private InvokeInterface typeListener = new InvokeInterface() {

        @Override
        public void invoke(Object param) {
            if (param == null || !(param instanceof Order))
                return;
            Order order = (Order) param;
            type = order.getTypeId();
            popupType.dismiss();

            typeTabDes = order.getTypeDetailDes();
            typeTab.setText(typeTabDes);
            filter();
        }

    };

    /**
     * The status popup passes back an Order carrying the chosen status id and caption. The id "0"
     * makes filter() accept every status.
     */
    private InvokeInterface statusListener = new InvokeInterface() {
        @Override
        public void invoke(Object param) {
            if (param == null || !(param instanceof Order))
                return;
            Order order = (Order) param;
            status = order.getStatusId();
            statusTabDes = order.getStatusDes();
            statusTab.setText(statusTabDes);
            popupStatus.dismiss();
            filter();
        }
    };

    /**
     * Only the two sort buttons set a caption and close the popup. Any other clicked view resets
     * the caption to "排序", and its id is still stored as currentSortId, which makes sortOrders
     * leave the order unchanged.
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
            currentSortId = v.getId();
            sortOrders(currentSortId);
            sortTab.setText(sortTabDes);
        }
    };

    /**
     * The list-wide progress bar shows only for the first load. Later pages use the footer added
     * by the scroll listener.
     */
    private void request() {
        if (first) {
            progress.setVisibility(View.VISIBLE);
        }
        // Runs the blocking server call off the main thread, then posts the response to mHandler
        // as what 2.
        new Thread(new Runnable() {
            public void run() {
                isRequesting = true;
                int size = 0;
                // If orders is null, size stays 0, so the first page is requested as 1 to 10.
                try {
                    size = orders.size();
                } catch (Exception e) {
                }
                start = size + 1;
                end = interval + start - 1;
                GetRunningOrdersResp resp = Domain.getWaitOrders(mVender, start, end);
                System.gc();
                Message message = new Message();
                message.what = 2;
                message.obj = resp;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 获取已登录的商户家政人员
     */
    public Vender getCurrentOperator() {
        // Returns the operator stored on the application object. Callers in this class treat null
        // as not logged in.
        return ((AppContext) this.getApplication()).getOperator();
    }

    /**
     * 设置已登录的家政人员,登出之传递null
     *
     * @param vender
     */
    public void setCurrentOperator(Vender vender) {
        ((AppContext) this.getApplication()).setOperator(vender);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen opened by the list click are handled.
        if (resultCode == RESULT_OK && requestCode == REQ_ORDER) {
            String id = data.getStringExtra("orderId"), statusId = data
                    .getStringExtra("statusId");
            if (orders != null) {
                for (Order order : orders) {
                    // Updates the matching order's status. A numeric status above 1 also drops the
                    // order from the list and decrements the operator's bespeak count.
                    if (id.equals(order.getId())) {
                        order.setStatusId(statusId);
                        try {
                            // A non-numeric status makes Integer.valueOf throw
                            // NumberFormatException, which is caught, so the order stays with its
                            // new status.
                            if (Integer.valueOf(statusId) > 1) {
                                orders.remove(order);
                                mVender.setBespeakCount(mVender.getBespeakCount() - 1);
                            }
                        } catch (Exception e) {
                        }
                        // Leaving the loop right after the removal keeps the for-each iterator
                        // from advancing over a modified list, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
            // Reuses the resume path to refilter, re-sort and restore the scroll position after
            // the change.
            onResume();
        }
    }

}
