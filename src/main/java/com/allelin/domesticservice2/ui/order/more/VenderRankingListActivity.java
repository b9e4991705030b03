/*
 * Shows a paged ranking list of service providers (Vender), fetched on a background thread and
 * handed to the UI thread through a Handler. Raw pages pile up in the static venders list. Each
 * arriving page and each type choice rebuilds adapterVenders by filtering on the chosen skill type
 * and then applying the current sort, after which the adapter is notified. Scrolling to the end
 * while idle adds a loading footer and asks for the next page, whose range starts just after the
 * rows already held. Paging, filter, sort and tab labels are static, so they outlive the activity
 * and are applied again in onResume.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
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
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetVenderResp;
import com.allelin.domesticservice2.core.mouthpeice.InvokeInterface;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.NetPicLoader;
import com.allelin.domesticservice2.view.SortVenderRankingListPopupWindow;
import com.allelin.domesticservice2.view.TypePopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 排行榜
 */
public class VenderRankingListActivity extends BaseActivity {
    /**
     * hasData and noData are alternative panes; onCreate hides both, and every branch of the
     * handler then makes one visible and hides the other.
     */
    private LinearLayout hasData;
    private LinearLayout noData;
    /**
     * Holds whichever footer was added last, either the loading row or the "no more" row; this
     * reference is the one later passed to removeFooterView.
     */
    private LinearLayout moreLoadingLayout;
    private ListView listView;
    private ProgressBar moreProgress;
    private ProgressBar progress;
    private TextView typeTab, sortTab;
    private MyAdapter mAdapter;
    // 记录滑动位置
    private static int position;
    //一次请求的数量
    private int interval = 10;
    //请求的起始位置
    private static int start = 1;
    //请求的结束位置
    private static int end = 10;
    //记录类型对应的中文描述
    private static String typeTabDes;
    //记录排序对应的中文描述
    private static String sortTabDes;
    /**
     * Both popups are built anew in doClick on each tap and dismissed by their listeners, so a
     * selection is only expected after doClick has set the field.
     */
    private SortVenderRankingListPopupWindow popupSort;
    private TypePopupWindow popupType;
    // 远程加载的数据
    public static List<Vender> venders = new ArrayList<Vender>();
    // 筛选类型,默认为NULL(全部类型)
    private static String type = null;
    // 是否正在请求
    private boolean isRequesting = false;
    // 是否没有更多
    private boolean noMore = false;
    // 是否需要加载更多
    private boolean needMore = true;
    //第一次是否进行请求数据
    private boolean first = true;
    private View mView;
    // 需要显示的数据
    public static List<Vender> adapterVenders = new ArrayList<Vender>();
    // 当前的排序的id
    private static int currentSortId = -1;
    /**
     * Created on the main thread during field setup, so handleMessage runs on the UI thread. what
     * 1 toasts msg.obj as text; what 2 carries the GetVenderResp posted by request().
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 提示框
                case 1:
                    String show = (String) msg.obj;
                    Toast.makeText(VenderRankingListActivity.this, show, Toast.LENGTH_SHORT).show();
                    break;
                // 填充数据
                case 2:
                    // The spinner is shown only for the first request, so it is hidden only then.
                    if (first)
                        progress.setVisibility(View.GONE);
                    // Clearing the flag here lets the next idle scroll at the end of the list send
                    // another request.
                    isRequesting = false;
                    try {
                        // The loading footer comes off whatever the outcome; any exception from
                        // the removal is ignored.
                        listView.removeFooterView(moreLoadingLayout);
                    } catch (Exception e1) {
                    }
                    GetVenderResp getVenderResp = (GetVenderResp) msg.obj;
                    // On failure the reason is toasted, and the pane depends on whether earlier
                    // pages are held, so a failed later page leaves the existing list on screen.
                    if (!getVenderResp.isSuccess()) {
                        Toast.makeText(VenderRankingListActivity.this, getVenderResp.getReason(), Toast.LENGTH_SHORT)
                                .show();
                        if (venders == null || venders.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            hasData.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.GONE);
                            hasData.setVisibility(View.VISIBLE);
                        }
                        first = false;
                        return;
                    }
                    List<Vender> page = getVenderResp.getVenders();
                    // An empty page marks the end of the data. With rows already held, a toast
                    // says so. The noMore guard makes sure the "no more" footer is added only
                    // once.
                    if (page == null || page.size() == 0) {
                        if (venders == null || venders.size() == 0) {
                            hasData.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            hasData.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            Toast.makeText(VenderRankingListActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
                        }
                        if (!noMore) {
                            noMore();
                        }
                        first = false;
                        noMore = true;
                        break;
                    }
                    first = false;
                    hasData.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    if (venders == null) {
                        venders = new ArrayList<Vender>();
                    }
                    // Pages are appended in arrival order. filter() then rebuilds adapterVenders
                    // from venders with type and sort applied.
                    venders.addAll(page);
                    adapterVenders = new ArrayList<>();
                    for (Vender vender : venders) {
                        adapterVenders.add(vender);
                    }
                    filter();
                    break;
            }
        }
    };

    /**
     * 没有更多
     */
    private void noMore() {
        // Inflates list_footer_no_more into a fresh wrapper and keeps it in moreLoadingLayout, so
        // onResume can remove it by that reference.
        moreLoadingLayout = new LinearLayout(this);
        LayoutInflater inflater = getLayoutInflater();
        moreLoadingLayout.addView(inflater.inflate(R.layout.list_footer_no_more, moreLoadingLayout, false));
        listView.addFooterView(moreLoadingLayout);
    }

    /**
     * The page range is worked out on the worker thread from what is already loaded. For example,
     * with 20 rows held and interval 10, start becomes 21 and end 30. If reading the size throws,
     * for instance because venders is null, start falls back to 1. Domain.getVenderRankingList
     * blocks off the main thread, and its result is posted as what 2.
     */
    private void request() {
        if (first)
            progress.setVisibility(View.VISIBLE);
        isRequesting = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    start = venders.size() + 1;
                } catch (Exception e) {
                    start = 1;
                }
                end = start + interval - 1;
                GetVenderResp resp = Domain.getVenderRankingList(start, end);
                System.gc();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = resp;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Receives the TypePopupWindow selection. Only an Order is acted on: its type id becomes the
     * static filter and its description the tab label. Any other param is ignored and leaves the
     * popup open.
     */
    private InvokeInterface typeListener = new InvokeInterface() {

        @Override
        public void invoke(Object param) {
            if (param != null && param instanceof Order) {
                Order order = (Order) param;
                type = order.getTypeId();
                popupType.dismiss();
                VenderRankingListActivity.this.typeTabDes = order.getTypeDetailDes();
                typeTab.setText(VenderRankingListActivity.this.typeTabDes);
                filter();
            }
        }

    };

    /**
     * A null type keeps every row; otherwise only venders whose hasSkill(type) is true are kept.
     * sort() is called with the stored sort id and notifies the adapter.
     */
    private void filter() {
        adapterVenders = new ArrayList<Vender>();
        for (Vender vender : venders) {
            if (type == null || vender.hasSkill(type)) {
                adapterVenders.add(vender);
            }
        }
        sort(currentSortId);
    }

    /**
     * The label is reset to "排序" on each click, and only the level button changes it and dismisses
     * the popup. Any other id is still stored in currentSortId, but sort() finds no comparator for
     * it, so rows keep the filtered arrival order.
     */
    private View.OnClickListener sortListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sortTabDes = "排序";
            if (v.getId() == R.id.id_btn_level) {
                sortTabDes = "星级";
                popupSort.dismiss();
            }
            currentSortId = v.getId();
            sort(currentSortId);
            sortTab.setText(VenderRankingListActivity.sortTabDes);
        }
    };

    /**
     * 如果数据较多,这个过程最好放在线程中进行
     *
     * @param id
     */
    private void sort(int id) {
        // Orders by level, highest first. For levels 3 and 5 with lhs = 3, rhs - lhs = 2 is
        // positive, so the level-5 row comes first. Collections.sort is stable, so equal levels
        // keep their arrival order.
        Comparator<Vender> comparator = null;
        switch (id) {
            case R.id.id_btn_level: // 星级
                comparator = new Comparator<Vender>() {
                    @Override
                    public int compare(Vender lhs, Vender rhs) {
                        return rhs.getLevel() - lhs.getLevel();
                    }
                };
                break;
        }
        if (comparator != null) {
            // 进行排序
            Collections.sort(adapterVenders, comparator);
        }
        // Notifies even when nothing was sorted, because filter() has already swapped in a new
        // list.
        mAdapter.notifyDataSetChanged();
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vender_ranking_list);
        hasData = (LinearLayout) findViewById(R.id.id_ll_hasdata);
        noData = (LinearLayout) findViewById(R.id.id_ll_notdata);
        progress = (ProgressBar) findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.list);
        typeTab = (TextView) findViewById(R.id.id_tv_type);
        sortTab = (TextView) findViewById(R.id.id_tv_sort);
        hasData.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        // Fills adapterVenders from the static venders, so a recreated activity shows rows loaded
        // earlier before any new request returns.
        if (venders != null) {
            adapterVenders = new ArrayList<Vender>();
            for (Vender vender : venders) {
                adapterVenders.add(vender);
            }
        }
        mAdapter = new MyAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The first visible position is saved in a static field; onResume scrolls
                        // back to it.
                        position = listView.getFirstVisiblePosition();
                        //释放第一个可见项的图片资源
                        if (position > 0 || position + 3 < 0) {
                            // getChildAt(0) is the top on-screen row, whose portrait bitmap is
                            // handed to BitmapUtils.recycle when the list is scrolled past its
                            // first item.
                            BitmapUtils.recycle((ImageView) listView.getChildAt(0).findViewById(R.id.id_iv_order_summary_header));
                        }
                        // needMore comes from onScroll when the last row is in view. Together with
                        // isRequesting this allows one request at a time, and noMore stops
                        // requests once the end has been reached.
                        if (needMore && !isRequesting) {
                            if (!noMore) {
                                ViewGroup.LayoutParams wrap = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                LinearLayout more = new LinearLayout(VenderRankingListActivity.this);
                                more.setOrientation(LinearLayout.HORIZONTAL);
                                moreProgress = new ProgressBar(VenderRankingListActivity.this);
                                moreProgress.setPadding(0, 0, 15, 0);
                                more.addView(moreProgress, wrap);
                                TextView text = new TextView(VenderRankingListActivity.this);
                                text.setText("正在加载...");
                                text.setTextSize(22);
                                // request() only starts a thread. Its answer is handled on this
                                // same UI thread after this callback returns, so the footer added
                                // below already exists when the handler removes it.
                                request();
                                text.setGravity(Gravity.CENTER_VERTICAL);
                                more.addView(text, wrap);
                                more.setGravity(Gravity.CENTER);
                                moreLoadingLayout = new LinearLayout(VenderRankingListActivity.this);
                                moreLoadingLayout.addView(more, wrap);
                                moreLoadingLayout.setGravity(Gravity.CENTER);
                                listView.addFooterView(moreLoadingLayout);
                                // The last row is the new footer, so the loading footer shows.
                                listView.setSelection(listView.getCount() - 1);//设置选中项
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count includes footer rows, so with 10 items and a footer showing, 8 visible
                // from index 3 gives 11 >= 11 and sets needMore.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !isRequesting) {
                    needMore = true;
                } else {
                    needMore = false;
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels come from the static descriptions, with defaults when no type or sort has been
        // chosen yet.
        if (typeTabDes != null) {
            typeTab.setText(typeTabDes);
        } else {
            typeTab.setText("全部类型");
        }
        if (sortTabDes != null) {
            sortTab.setText(sortTabDes);
        } else {
            sortTab.setText("排序");
        }
        // Only the first resume triggers a load; later resumes show the list built from the static
        // data already held.
        if (first) {
            request();
        } else {
            hasData.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
        // The "no more" footer is taken off and noMore is cleared on each resume, so scrolling to
        // the end will try another page. filter() then applies type and sort again before the
        // saved position is restored.
        if (noMore) {
            try {
                listView.removeFooterView(moreLoadingLayout);
            } catch (Exception e) {
            }
        }
        noMore = false;
        filter();
        listView.setSelection(position);
    }

    /**
     * Dispatches clicks by view id. Both popups open at the top centre of id_ll_main with a fixed
     * vertical offset and receive the current type or sort id to show as selected.
     */
    public void doClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.id_iv_back:
                this.finish();
                break;
            case R.id.id_ll_type:
                popupType = new TypePopupWindow(this, typeListener, type, R.style.TypeAnim);
                popupType.showAtLocation((View) this.findViewById(R.id.id_ll_main), Gravity.TOP | Gravity.CENTER, 0, 285);
                break;
            case R.id.id_ll_sort:
                popupSort = new SortVenderRankingListPopupWindow(this, sortListener, currentSortId);
                popupSort.showAtLocation((View) this.findViewById(R.id.id_ll_main), Gravity.TOP | Gravity.CENTER, 0, 285);
                break;

        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView name;
        TextView phone;
        TextView estimate;
        ImageView pentagram1;
        ImageView pentagram2;
        ImageView pentagram3;
        ImageView pentagram4;
        ImageView pentagram5;
        ImageView portrait;
    }

    /**
     * Reads adapterVenders directly. getItem and getItemId return fixed values, so callers must
     * not rely on them. onItemClick only refreshes the list.
     */
    private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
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
        public int getCount() {
            // A null list counts as empty, so the list can be drawn before any data exists.
            return adapterVenders == null ? 0 : adapterVenders.size();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            notifyDataSetChanged();

        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder vh;
            if (v == null) {
                vh = new ViewHolder();
                v = layoutInflater.inflate(R.layout.vender_ranking_list_item, parent, false);
                vh.name = (TextView) v.findViewById(R.id.id_tv_name);
                vh.phone = (TextView) v.findViewById(R.id.id_tv_phone);
                vh.pentagram1 = (ImageView) v.findViewById(R.id.id_iv_level_1);
                vh.pentagram2 = (ImageView) v.findViewById(R.id.id_iv_level_2);
                vh.pentagram3 = (ImageView) v.findViewById(R.id.id_iv_level_3);
                vh.pentagram4 = (ImageView) v.findViewById(R.id.id_iv_level_4);
                vh.pentagram5 = (ImageView) v.findViewById(R.id.id_iv_level_5);
                vh.estimate = (TextView) v.findViewById(R.id.id_tv_estimate);
                vh.portrait = (ImageView) v.findViewById(R.id.id_iv_order_summary_header);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }
            final Vender vender = adapterVenders.get(position);
            if (vender == null) {
                return v;
            }
            // The URL tag records which vender currently owns this ImageView; the load callback
            // compares against it.
            vh.portrait.setTag(vender.getPortrait());
            if (vender.getPortrait() == null || vender.getPortrait().length() <= 0) {
                vh.portrait.setImageResource(R.drawable.default_person);
            } else {
                final ImageView icon = vh.portrait;
                // The cached bitmap is used at once if present. Otherwise a default image shows
                // until the callback arrives. The callback skips a view recycled in the meantime
                // for another row.
                Bitmap cacheImage = NetPicLoader.loadBitmap(vender.getPortrait(), new NetPicLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(final Bitmap bitmap, String imageUrl) {
                        if (!imageUrl.equals(icon.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            icon.setImageBitmap(bitmap);
                        } else {
                            icon.setImageResource(R.drawable.default_person);
                        }

                    }
                });
                if (cacheImage != null) {
                    icon.setImageBitmap(cacheImage);
                } else {
                    icon.setImageResource(R.drawable.default_person);
                }
            }
            vh.name.setText(vender.getName());
            // OR-ing the underline flag leaves it unchanged when a recycled row already has it.
            vh.phone.setPaintFlags(vh.phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            vh.phone.setText(String.valueOf(vender.getPhone()));
            // getLevelMaps is expected to return at least five drawable ids, with index 0 the
            // first star.
            int[] maps = vender.getLevelMaps(true);
            vh.pentagram5.setImageResource(maps[4]);
            vh.pentagram4.setImageResource(maps[3]);
            vh.pentagram3.setImageResource(maps[2]);
            vh.pentagram2.setImageResource(maps[1]);
            vh.pentagram1.setImageResource(maps[0]);
            vh.estimate.setText("");
            // The number is read back from the TextView, so the call dials exactly the text shown.
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
            final String number = vh.phone.getText().toString();
            vh.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            });
            return v;
        }
    }
}
