/*
 * Shows a paged list of the logged-in operator's government orders, with in-memory filtering by
 * type and status and sorting by distance or time. request() fetches the next page on a worker
 * thread, deriving the range from how many orders are already held, and posts the response to
 * mHandler. mHandler appends the page to the static orders list and rebuilds the visible list
 * through filter() and sortOrders(). The scroll listener asks for another page when the list end
 * is reached and scrolling stops, showing a loading footer meanwhile; an empty page swaps in a "no
 * more" footer and stops further loads. Popup listeners change type, status or sort and re-filter
 * the loaded orders without a new request.
 */
package com.allelin.domesticservice2.ui.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.allelin.domesticservice2.core.bean.server.GetRunningOrdersResp;
import com.allelin.domesticservice2.core.mouthpeice.InvokeInterface;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseFragment;
import com.allelin.domesticservice2.ui.order.display.DisplayOrderDetailActivity;
import com.allelin.domesticservice2.ui.order.more.FindOrderActivity;
import com.allelin.domesticservice2.utils.BitmapCache;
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

public class SubGovermentFragment extends BaseFragment {
    /**
     * Each popup is built anew on every doClick; the listeners below dismiss whichever instance is
     * current.
     */
    private TypePopupWindow popupType;
    private StatusPopupWindow popupStatus;
    private SortOrderPopupWindow popupSort;
    private TextView typeTab, statusTab, sortTab;

    private View mView;
    private MyAdapter mAdapter;
    private ListView listView;
    private LinearLayout notLogin, hasData, noData;
    private ProgressBar progress, moreProgress;
    /**
     * Captured when scrolling goes idle and re-applied after a new page is appended.
     */
    private int scrollX = 0, scrollY = 0;
    /**
     * start and end form a 1-based inclusive range sent to Domain, and interval is the page size;
     * request() recomputes start and end from orders.size() on its worker thread.
     */
    private int start = 1, end = 10, interval = 10;
    /**
     * A null type, or a null or "0" status, lets filter() pass every order on that criterion.
     */
    private String type = null, status = null;
    private Vender mVender;
    /**
     * Static, so loaded orders outlive a single fragment instance and onActivityCreated can show
     * them again; holds every order fetched, unfiltered.
     */
    public static List<Order> orders = new ArrayList<Order>();
    /**
     * The filtered, sorted list that the adapter and the item click handler read; filter()
     * replaces it with a new list rather than editing it.
     */
    public static List<Order> adapterOrders = new ArrayList<Order>();
    /**
     * Request code for the detail screen, checked in onActivityResult.
     */
    public static final int DETAIL = 0;
    private LinearLayout moreLoadingLayout;
    /**
     * -1 matches no case in sortOrders, so orders keep their loading order until a sort button is
     * picked.
     */
    private int currentSortId = -1;
    /**
     * Tab labels are kept here so onActivityCreated can restore them when the view is rebuilt.
     */
    private String typeTabDes = null;
    private String statusTabDes = null;
    private String sortTabDes = null;
    /**
     * Set in request() and cleared only in the what = 2 branch of mHandler.
     */
    private boolean isRequesting = false;
    /**
     * Set once an empty page arrives; it blocks scroll loads and ensures the "no more" footer is
     * added only once, until onResume clears it.
     */
    private boolean noMore = false;
    /**
     * Recomputed by onScroll: true only when the list end is visible and no request is running.
     */
    private boolean needMore = true;

    /**
     * True until the first response is handled; it decides whether the full-screen progress bar is
     * shown and whether onResume starts a load.
     */
    private boolean first = true;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what = 1 shows msg.obj as a toast; what = 2 carries the GetRunningOrdersResp that
            // request() posts.
            switch (msg.what) {
            case 1:
                String toastMsg = (String) msg.obj;
                Toast.makeText(AppContext.getInstance().getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Only the initial load uses the full-screen progress bar; later pages show a
                // footer instead.
                if (first) {
                    progress.setVisibility(View.GONE);
                }
                isRequesting = false;
                BitmapUtils.hideLayout(notLogin);
                // Removes the loading footer; any exception from the removal is ignored so the
                // response is still processed.
                try {
                    listView.removeFooterView(moreLoadingLayout);
                } catch (Exception e) {
                }
                GetRunningOrdersResp getRunningOrdersResp = (GetRunningOrdersResp) msg.obj;
                // On failure the reason is toasted and the empty or list layout is chosen from
                // orders already held; first is cleared so onResume does not reload.
                if (!getRunningOrdersResp.isSuccess()) {
                    Toast.makeText(AppContext.getInstance().getApplicationContext(), getRunningOrdersResp.getReason(),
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
                List<Order> newOrders = getRunningOrdersResp.getOrders();
                // An empty page marks the end of the data: the layout reflects what is already
                // loaded, and noMore stops further scroll-triggered loads.
                if (newOrders == null || newOrders.size() == 0) {
                    if (orders == null || orders.size() == 0) {
                        hasData.setVisibility(View.GONE);
                        BitmapUtils.showLayout(noData);
                    } else {
                        hasData.setVisibility(View.VISIBLE);
                        BitmapUtils.hideLayout(noData);
                    }
                    if (!noMore) {
                        noMore();
                    }
                    first = false;
                    noMore = true;
                    return;
                } else {
                    first = false;
                    hasData.setVisibility(View.VISIBLE);
                    BitmapUtils.hideLayout(noData);
                    if (orders == null) {
                        orders = new ArrayList<Order>();
                    }
                    // The page is appended after earlier pages, so its size drives the next range
                    // computed in request().
                    orders.addAll(newOrders);
                    adapterOrders = new ArrayList<Order>();
                    for (Order o : orders) {
                        adapterOrders.add(o);
                    }
                    // Re-applies the current type, status and sort to the grown list and refreshes
                    // the adapter.
                    filter();
                }

                listView.scrollTo(scrollX, scrollY);
                break;
            }
        }

    };

    /**
     * 刷新LisView
     */
    @Override
    public void onResume() {
        super.onResume();

        // The operator is read again on each resume, so logging in or out elsewhere is picked up
        // here.
        mVender = AppContext.getInstance().getOperator();
        if (mVender == null) {
            BitmapUtils.hideLayout(noData);
            hasData.setVisibility(View.GONE);
            BitmapUtils.showLayout(notLogin, R.drawable.not_login);
        } else if (first) {
            start = 1;
            end = 10;
            if (first) {
                request();
            }
        } else {
            hasData.setVisibility(View.VISIBLE);
            BitmapUtils.hideLayout(noData);
            BitmapUtils.hideLayout(notLogin);

        }
        // Clearing noMore and its footer lets scrolling load pages again after returning to this
        // screen.
        if (noMore) {
            try {
                listView.removeFooterView(moreLoadingLayout);
            } catch (Exception e) {
            }
        }
        noMore = false;
        // Re-applies filters and sort; onActivityResult relies on this after changing an order's
        // status.
        filter();
    }

    /**
     * Builds the "no more" footer and keeps it in moreLoadingLayout, so later removeFooterView
     * calls target this footer.
     */
    private void noMore() {
        moreLoadingLayout = new LinearLayout(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        moreLoadingLayout.addView(inflater.inflate(R.layout.list_footer_no_more, moreLoadingLayout, false));
        listView.addFooterView(moreLoadingLayout);
    }

    /**
     * Keeps each order that passes both tests. For example, status "2" and type null keep every
     * order whose status id is "2". When a status filter is set, each order's status id is
     * dereferenced. sortOrders then orders the result and refreshes the list.
     */
    private void filter() {
        adapterOrders = new ArrayList<Order>();
        for (Order o : orders) {

            if ((status == null || status.equals("0") || o.getStatusId().equals(status))
                    && (type == null || type.equals(o.getTypeId()))) {
                adapterOrders.add(o);
            }
        }
        sortOrders(currentSortId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 把布局文件装载到View中
        mView = inflater.inflate(R.layout.fragment_goverment, container, false);
        return mView;
    }

    /**
     * 按所选排序按钮的 id 对 adapterOrders 排序，其他 id 时不排序
     */
    private void sortOrders(int sortId) {
        // Picks a comparator from the chosen button id. Any other id, including the initial -1,
        // leaves adapterOrders in filter order. notifyDataSetChanged runs in every case, so this
        // is also the path that refreshes the list after filtering.
        Comparator<Order> c = null;
        switch (sortId) {
        case R.id.id_btn_closet:
            c = new Comparator<Order>() {

                @Override
                public int compare(Order lhs, Order rhs) {
                    // Ascending distance, so the nearest order comes first.
                    return Long.valueOf(lhs.getDistance()).compareTo(Long.valueOf(rhs.getDistance()));
                }

            };
            break;
        case R.id.id_btn_earliest:
            c = new Comparator<Order>() {

                @Override
                public int compare(Order lhs, Order rhs) {
                    // The arguments are compared in reverse, so larger times come first: times 100
                    // and 200 sort as 200, then 100.
                    return Long.valueOf(rhs.getTime()).compareTo(Long.valueOf(lhs.getTime()));
                }

            };
            break;
        }
        if (c != null) {
            Collections.sort(adapterOrders, c);
        }
        mAdapter.notifyDataSetChanged();
        System.gc();
    }

    /**
     * 在到onActivityCreated()中,View已经实例化,才能调用findViewById查找视图控件。
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mView was inflated in onCreateView, so all lookups here search that layout.
        notLogin = (LinearLayout) mView.findViewById(R.id.id_ll_notlogin);
        hasData = (LinearLayout) mView.findViewById(R.id.id_ll_hasData);
        noData = (LinearLayout) mView.findViewById(R.id.id_ll_noData);
        progress = (ProgressBar) mView.findViewById(R.id.progress);
        progress.setIndeterminate(false);
        // Everything starts hidden; the handler or onResume decides which of the list, empty and
        // not-logged-in layouts to show.
        hasData.setVisibility(View.GONE);

        BitmapUtils.hideLayout(notLogin);
        BitmapUtils.hideLayout(noData);

        listView = (ListView) mView.findViewById(R.id.list);
        // 查找筛选和排序标签
        typeTab = (TextView) mView.findViewById(R.id.id_tv_type);
        statusTab = (TextView) mView.findViewById(R.id.id_tv_status);
        sortTab = (TextView) mView.findViewById(R.id.id_tv_sort);

        // Rebuilds the visible list from the static orders, so a recreated fragment shows
        // previously loaded data before any new response.
        if (orders != null) {
            adapterOrders = new ArrayList<Order>();
            for (Order o : orders) {
                adapterOrders.add(o);
            }
        }
        mAdapter = new MyAdapter(AppContext.getInstance().getApplicationContext());
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past adapterOrders.size() belong to the footer and are ignored.
                if (position >= 0 && position < adapterOrders.size()) {
                    Intent intent = new Intent(AppContext.getInstance().getApplicationContext(),
                            DisplayOrderDetailActivity.class);
                    // Only the order id is passed; the detail screen returns the new status
                    // through onActivityResult with request code DETAIL.
                    intent.putExtra("order", adapterOrders.get(position).getId());
                    startActivityForResult(intent, DETAIL);
                }
            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling stops, and only if onScroll saw the list end and no
                // load is running or finished.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollX = listView.getScrollX();
                    scrollY = listView.getScrollY();
                    if (needMore && !isRequesting && !noMore) {
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LinearLayout loading = new LinearLayout(AppContext.getInstance().getApplicationContext());
                        loading.setOrientation(LinearLayout.HORIZONTAL);
                        moreProgress = new ProgressBar(AppContext.getInstance().getApplicationContext());
                        moreProgress.setPadding(0, 0, 15, 0);
                        loading.addView(moreProgress, params);

                        TextView loadingText = new TextView(AppContext.getInstance().getApplicationContext());
                        loadingText.setText("正在加载...");
                        loadingText.setTextSize(22f);
                        // The request starts before the footer is built; the footer is still added
                        // right after on the main thread, before the response can be handled.
                        request();
                        loadingText.setGravity(Gravity.CENTER_VERTICAL);
                        loading.addView(loadingText, params);
                        loading.setGravity(Gravity.CENTER);
                        moreLoadingLayout = new LinearLayout(AppContext.getInstance().getApplicationContext());
                        moreLoadingLayout.addView(loading, params);
                        moreLoadingLayout.setGravity(Gravity.CENTER);
                        listView.addFooterView(moreLoadingLayout);
                        listView.setSelection(listView.getBottom());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // With firstVisibleItem 5, visibleItemCount 6 and totalItemCount 11, the sum 11
                // reaches the total, so more data is wanted. The total includes any footer.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !isRequesting) {
                    needMore = true;
                } else {
                    needMore = false;
                }
            }
        });

        // With no operator, the saved tab labels are not restored.
        mVender = AppContext.getInstance().getOperator();
        if (mVender == null) {
            return;
        }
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

    @Override
    public void onPause() {
        // Clears cached bitmaps whenever the fragment leaves the foreground; rows reload portraits
        // through NetPicLoader later.
        BitmapCache.getInstance().clearCache();
        super.onPause();
    }

    /**
     * Handles taps on the filter bar and the find-new-order button; with no logged-in operator it
     * ignores them all.
     */
    public void doClick(View v) {
        mVender = AppContext.getInstance().getOperator();
        if (mVender == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.id_ll_status:
            // The current status is passed in so the popup can reflect the active choice; it is
            // shown 285 pixels below the top of the government layout.
            popupStatus = new StatusPopupWindow(getActivity(), statusListener, status, R.style.TypeAnim);
            popupStatus.showAtLocation((View) mView.findViewById(R.id.id_ll_government),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 285);
            break;
        case R.id.id_ll_sort:

            // currentSortId is passed so the popup can reflect the active sort.
            popupSort = new SortOrderPopupWindow(getActivity(), sortListener,currentSortId);
            popupSort.showAtLocation((View) mView.findViewById(R.id.id_ll_government),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 285);
            break;
        case R.id.id_btn_find_new_order:
            Intent intent = new Intent(AppContext.getInstance().getApplicationContext(), FindOrderActivity.class);
            startActivity(intent);
            break;

        }
    }

    /**
     * The full-screen progress bar shows only for the first load; the response always returns
     * through mHandler as what = 2.
     */
    private void request() {
        if (first) {
            progress.setVisibility(View.VISIBLE);
        }
        // Set before the worker starts; it is cleared only in the what = 2 branch of mHandler,
        // which blocks further scroll-triggered loads until then.
        isRequesting = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The next page starts after the orders already held: with 20 loaded, start is
                    // 21. Any exception while reading the size falls back to 1.
                    start = orders.size() + 1;
                } catch (Exception e) {
                    start = 1;
                }
                // With start 21 and interval 10, end is 30, so a page spans interval orders
                // inclusive.
                end = interval + start - 1;
                // A blocking network call, so it runs on this worker thread rather than the main
                // thread.
                GetRunningOrdersResp getRunningOrdersResp = Domain.getGovernmentOrders(mVender, start, end);
                System.gc();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = getRunningOrdersResp;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Binds adapterOrders to rows; clicks are handled by the ListView listener, which indexes
     * adapterOrders directly.
     */
    private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private LayoutInflater layoutInflater = null;

        public MyAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            if (adapterOrders == null || adapterOrders.size() == 0) {
                return 0;
            } else {
                return adapterOrders.size();
            }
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
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are cached in a ViewHolder on its tag; a
            // recycled row reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.order_summary_item, parent, false);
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
            // The portrait view may still hold the bitmap of the order this row showed before.
            BitmapUtils.recycle(holder.portrait);
            Order o = adapterOrders.get(position);
            // The tag records which portrait this row now expects, so the load callback can check
            // it.
            holder.portrait.setTag(o == null ? null : o.getVendeePortrait());
            if (o != null && o.getVendeePortrait() != null && o.getVendeePortrait().length() > 0) {
                final ImageView iv = holder.portrait;
                // A bitmap available now is shown at once; otherwise the default image stays until
                // the callback supplies the loaded one, or the default again on failure. The
                // callback leaves a row that has been bound to another portrait meanwhile.
                Bitmap bitmap = NetPicLoader.loadBitmap(o.getVendeePortrait(), new NetPicLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                        if (!imageUrl.equals(iv.getTag())) {
                            return;
                        }
                        if (imageBitmap != null) {
                            iv.setImageBitmap(imageBitmap);
                        } else {
                            iv.setImageResource(R.drawable.default_person);
                        }

                    }
                });
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                } else {
                    iv.setImageResource(R.drawable.default_person);
                }

            } else {
                holder.portrait.setImageResource(R.drawable.default_person);
            }
            // The time is formatted with the CHINA locale, and its space becomes a line break,
            // putting the date above the clock time.
            holder.type.setText(o.getTypeDetailDes());
            Date date = new Date(o.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            holder.time.setText(sdf.format(date).replace(" ", "\n"));
            holder.header.setText(o.getVendeeName());
            // Distance is in metres. km is whole kilometres by integer division: 2500 gives km = 2
            // and is shown in kilometres with one decimal, while 1500 gives km = 1 and is shown as
            // "1500米". Zero or negative values count as no valid location.
            long distance = o.getDistance();
            if (distance > 0) {
                long km = distance / 1000;
                holder.dist.setText(km > 1 ? MathUtil.round(distance / 1000d, 1) + "公里" : distance + "米");
            } else {
                holder.dist.setText("位置无效");
            }

            return convertView;
        }

        /**
         * Holds each row's child views so findViewById runs once per inflated row.
         */
        private class ViewHolder {
            ImageView portrait, iconType, iconClock, iconHeader, iconEnter;
            TextView type, time, header, dist;
        }

    }

    /**
     * The label defaults to "排序" for other ids; only the two known buttons set their own label and
     * dismiss the popup.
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
            }
            // Any clicked id is stored; an id sortOrders does not know leaves the list in filter
            // order.
            currentSortId = v.getId();
            sortOrders(currentSortId);
            sortTab.setText(sortTabDes);

        }

    };

    /**
     * The popup passes an Order whose type id becomes the filter and whose description becomes the
     * tab label.
     */
    private InvokeInterface typeListener = new InvokeInterface() {

        @Override
        public void invoke(Object chosen) {
            if (chosen != null && chosen instanceof Order) {
                Order order = (Order) chosen;
                type = order.getTypeId();
                popupType.dismiss();
                typeTabDes = order.getTypeDetailDes();
                typeTab.setText(typeTabDes);
                filter();
            }
        }
    };

    /**
     * Same pattern for status: the chosen Order supplies the status id to filter on and the label
     * text.
     */
    private InvokeInterface statusListener = new InvokeInterface() {

        @Override
        public void invoke(Object chosen) {
            if (chosen != null && chosen instanceof Order) {
                Order order = (Order) chosen;
                status = order.getStatusId();

                statusTabDes = order.getStatusDes();
                statusTab.setText(statusTabDes);
                popupStatus.dismiss();
                filter();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful return from the detail screen, under request code DETAIL, is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DETAIL) {
                String orderId = intent.getStringExtra("orderId");
                String newStatusId = intent.getStringExtra("statusId");
                if (orders != null) {
                    // The first order with the returned id gets the new status; no other order is
                    // changed.
                    for (Order order : orders) {
                        if (orderId.equals(order.getId())) {
                            order.setStatusId(newStatusId);
                            break;
                        }
                    }
                }
                // Re-runs the resume path so filter() is applied again, and an order whose new
                // status fails the active status filter leaves the list.
                onResume();
            }
        }
    }
}
