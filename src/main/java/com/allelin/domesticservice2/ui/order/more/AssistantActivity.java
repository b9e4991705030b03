/*
 * Shows a paged list of assistant tips fetched from the server, loading more when the list stops
 * scrolling at its end or the more button is tapped, and refreshing when the rotating icon is
 * tapped. request() calls Domain.getAssistant on a new thread and posts the response to mHandler
 * with what 2 (more) or 3 (refresh). The handler appends the results to the static assistants
 * list, which MyAdapter and the item click listener read directly. The isRequesting flag lets only
 * one request run at a time. The first flag drives the initial progress bar and the automatic
 * request in onResume.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.allelin.domesticservice2.core.bean.Assistant;
import com.allelin.domesticservice2.core.bean.server.GetAssistantResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.user.LoginActivity;
import com.allelin.domesticservice2.utils.BitmapCache;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.NetPicLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 家政助理小常识
 */
public class AssistantActivity extends BaseActivity {
	/**
	 * Static, so it outlives this activity instance and is shared by every instance; both response
	 * branches only ever append to it.
	 */
	private static List<Assistant> assistants = new ArrayList<Assistant>();
	private ImageView fresh;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);
	/**
	 * Fixed when the activity is created and sent with every request; getSizeFromTime also
	 * measures the stored items against it to choose the next range.
	 */
	private long timePoint = System.currentTimeMillis();
	// 每次刷新时的开始默认条目
	private int freshStart = 1;
	/**
	 * Recomputed before each refresh request as size + 1 to size + interval.
	 */
	private int freshEnd = 10;
	// 当前的开始和结束条目数
	private int start = 1;
	/**
	 * Recomputed before each more request; with 10 matching items and interval 10 the next range
	 * is 11 to 20.
	 */
	private int end = 10;
	// 条目的间隔
	private int interval = 10;
	// 正在刷新的标记
	private boolean isRequesting = false;
	// 是否没有更多记录了
	private boolean noMore = false;
	// 默认可以加载
	private boolean needMore = true;
	// 首次加载
	private boolean first = true;
	
	private LinearLayout hasData;
	private LinearLayout noData;
	private ListView listView;
	private MyAdapter mAdapter;
	/**
	 * Shown only while first is true and hidden by whichever response arrives first.
	 */
	private ProgressBar progress;

	// 点击之前的位置，方便刷新时回到最好的位置
	private static int position;

	//刷新的文字
	private LinearLayout moreLoadingLayout;
	/**
	 * moreLoadingLayout is reassigned both by the scroll listener and by noMore(), so
	 * removeFooterView always takes away the footer assigned last.
	 */
	private ProgressBar moreProgress;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistant);
		
		listView = (ListView) findViewById(R.id.list);
		hasData = (LinearLayout) findViewById(R.id.id_ll_hasData);
		noData = (LinearLayout) findViewById(R.id.id_ll_noData);
		progress = (ProgressBar) findViewById(R.id.progress);
		fresh = (ImageView) findViewById(R.id.id_img_fresh);
		progress.setIndeterminate(false);
		
		//默认没有数据的布局
		hasData.setVisibility(View.GONE);
		// Both layouts start hidden until the first response decides which one to show.
		BitmapUtils.hideLayout(noData);
		
		mAdapter = new MyAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击页脚时没有对应的条目
				if (position >= assistants.size()) {
					// The footer sits at index assistants.size(), past the last data row, so a
					// click on it opens nothing.
					return;
				}
				//跳转到Assistant的内容页面
				Intent intent=new Intent(AssistantActivity.this,DisplayAssistantActivity.class);
			     // No header views are added, so the list position is also the index into
			     // assistants.
			     Assistant assistant=assistants.get(position);
			      intent.putExtra("title", assistant.getTittle());
			      intent.putExtra("author", assistant.getAuthorPhone());
			      intent.putExtra("time", assistant.getTime());
			      intent.putExtra("content", assistant.getContent());
			      startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 停止滚动时记录位置
					position = listView.getFirstVisiblePosition();
					// needMore is set by onScroll below and is true only when the last row is
					// visible.
					if (needMore && !isRequesting && !noMore) {
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						LinearLayout linear = new LinearLayout(
								AssistantActivity.this);
						linear.setOrientation(LinearLayout.HORIZONTAL);
						moreProgress = new ProgressBar(AssistantActivity.this);
						moreProgress.setPadding(0, 0, 15, 0);
						linear.addView(moreProgress, params);
						// 正在加载
						TextView tv = new TextView(AssistantActivity.this);
						tv.setText("正在加载...");
						tv.setTextSize(22);
						// 请求
						request(true);
						tv.setGravity(Gravity.CENTER_VERTICAL);
						linear.addView(tv, params);
						linear.setGravity(Gravity.CENTER);
						moreLoadingLayout = new LinearLayout(
								AssistantActivity.this);
						moreLoadingLayout.addView(linear, params);
						moreLoadingLayout.setGravity(Gravity.CENTER);
						listView.addFooterView(moreLoadingLayout);
						// Scrolls to the last row, which is the loading footer just added.
						listView.setSelection(listView.getCount() - 1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible 5 plus 6 visible rows reaches a total of 11, so the
				// end has been reached.
				needMore = (firstVisibleItem + visibleItemCount >= totalItemCount)
						&& !isRequesting;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更多加载完毕后返回
		if (noMore) {
			// Clears the no-more footer and flag on return, so scrolling to the end can request
			// again.
			listView.removeFooterView(moreLoadingLayout);
			noMore = false;
		}
		// 首次进入时自动获取更多的数据
		if (first) {
			// first stays true until a response arrives, because only the handler clears it.
			request(true);
		}
		mAdapter.notifyDataSetChanged();
		listView.setSelection(position);
	}
	
	@Override
	protected void onPause() {
		// Cached bitmaps are dropped on pause; getView asks NetPicLoader for them again later.
		BitmapCache.getInstance().clearCache();
		super.onPause();
	}

	// 没有更多了的显示
	private void noMore() {
		// Stored in moreLoadingLayout so the next removeFooterView, in the handler or in onResume,
		// removes this footer.
		moreLoadingLayout = new LinearLayout(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View loadingView = inflater.inflate(R.layout.list_footer_no_more,
				moreLoadingLayout, false);
		moreLoadingLayout.addView(loadingView);
		listView.addFooterView(moreLoadingLayout);
	}

	private void request(final boolean more) {
		// One request at a time: a tap on more or refresh while one is pending starts none.
		if (isRequesting) {
			return;
		}
		// Cleared only by handler cases 2 and 3, so every started request must post a message.
		isRequesting = true;
		if (first) {
			progress.setVisibility(View.VISIBLE);
		}
		// Only refresh spins the icon; case 3 clears the animation.
		if (!more) {
			//开始刷新动画
			AnimationSet animationSet = new AnimationSet(true);
			RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(500);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setRepeatMode(Animation.RESTART);
			animationSet.addAnimation(rotateAnimation);
			fresh.startAnimation(animationSet);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The count of stored items on the far side of timePoint becomes the offset of the
				// next range.
				int size = getSizeFromTime(assistants, more);
				//返回的响应
				GetAssistantResp response=null; 
				if (more) {  //更多，继续加载
					start = size + 1;
					end = interval + start - 1;
					response=Domain.getAssistant(start, end, timePoint, true);
					
				} else { //请求最新的数据
					freshStart = size + 1;
					freshEnd = interval + freshStart - 1;
					response=Domain.getAssistant(freshStart, freshEnd, timePoint, false);  //从应用服务器获取助理信息
				}
				 System.gc();
				// what selects the handler branch; the handler calls isSuccess on obj, so a
				// response must be returned.
				Message message=new Message();
				if (more) {
					message.what=2; // 更多的响应
				}else {
					message.what=3; // 刷新的响应
				}
				message.obj=response;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	// 根据时间点统计已有的条目数
	private int getSizeFromTime(List<Assistant> list, boolean more) {
		// For more, it counts items with time before timePoint; for refresh, items with time after
		// it. Items exactly at timePoint are counted by neither, and a null list gives 0.
		if (list == null) {
			return 0;
		}
		// 不等于时间,小于时间点
		int count = 0;
		for (Assistant assistant : list) {
			boolean result;
			if (more) {
				result = assistant.getTime() >= timePoint;
			} else {
				result = assistant.getTime() <= timePoint;
			}
			if (!result) {
				count++;
			}
		}
		return count;
	}

	public void doClick(View v) {
		// The more button takes the same path as the scroll listener; the refresh icon calls
		// request(false).
		switch (v.getId()) {
		//返回按钮点击时间
		case R.id.id_iv_back:
			finish();
			break;
		//更多的按钮的点击事件
		case R.id.id_btn_more:
			request(true);
			break;
		case R.id.id_img_fresh:
			request(false);
			break;
		case R.id.id_btn_say:
			// A null operator leads to the login screen instead of the add screen.
			if (((AppContext)getApplication()).getOperator()==null) {
				//发言的时候去判断是否登录，没登录启动登录界面
				startActivity(new Intent(this,LoginActivity.class));
			}else {
				startActivity(new Intent(this,AddAssistantActivity.class));				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the static assistants list directly; getItem returns null and getItemId returns 0, so
	 * callers index the list themselves.
	 */
	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		
		private LayoutInflater layoutInflater;

		public MyAdapter(Context context) {
			layoutInflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Counts data rows only; ListView adds the footer around this adapter.
			return assistants == null ? 0 : assistants.size();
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
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			notifyDataSetChanged();
			System.gc();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// A new row inflates its views once and keeps them in a ViewHolder tag, and a recycled
			// row reuses that holder.
			if (convertView==null) {
				viewHolder=new ViewHolder();
				convertView=layoutInflater.inflate(R.layout.assistant_item, parent,false);
				viewHolder.tittle=(TextView)convertView.findViewById(R.id.id_tv_assistant_tittle);
				viewHolder.time=(TextView)convertView.findViewById(R.id.id_tv_assistant_time);
				viewHolder.content=(TextView)convertView.findViewById(R.id.id_tv_assistant_content);
				viewHolder.iconHeader=(ImageView)convertView.findViewById(R.id.id_iv_order_summary_header);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			Assistant assistant=assistants.get(position);
			if (assistant==null) {
				return convertView;
			}
			String url=assistant.getAuthorPortrait();
			// The URL tag lets the async callback tell whether the recycled view still shows this
			// row.
			viewHolder.iconHeader.setTag(url);
			if (url!=null&&url.length()>0) {
				final ImageView iv=viewHolder.iconHeader;
				// May return a cached bitmap right away. Otherwise the callback sets the image
				// later on the same view, unless the recycled view shows another row by then.
				Bitmap bitmap=NetPicLoader.loadBitmap(url, new NetPicLoader.ImageCallback() {
					
					@Override
					public void imageLoaded(final Bitmap bitmap, String imageUrl) {
						// By the time the image arrives, the view may be bound to another row's
						// URL; in that case the result is dropped.
						if (!imageUrl.equals(iv.getTag())) {
							return;
						}
						if (bitmap!=null) {
							iv.setImageBitmap(bitmap);
						}else {
							iv.setImageResource(R.drawable.default_person);;
						}
					}
				});
				if (bitmap!=null) {
					iv.setImageBitmap(bitmap);
				}else {
					iv.setImageResource(R.drawable.default_person);;
				}
			}else {
				viewHolder.iconHeader.setImageResource(R.drawable.default_person);
			}
			viewHolder.tittle.setText(assistant.getTittle());
			// getTime is in epoch milliseconds, formatted with sdf as yyyy-MM-dd HH:mm:ss.
			viewHolder.time.setText(sdf.format(new Date(assistant.getTime())));
			String content=assistant.getContent();
			// A 15-character content shows its first 10 characters plus "..."; 10 or fewer are
			// shown whole.
			viewHolder.content.setText(content.length()>10?content.substring(0, 10)+"...":content);
			return convertView;
		}

		private class ViewHolder {
			ImageView iconHeader;
			TextView tittle;
			TextView time;
			TextView content;
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views posted from the
	 * request thread.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			final Context context=AssistantActivity.this;
			switch (msg.what) {
			case 2: // 更多的响应
				//如果是第一次，隐藏进度条
				if (first) {
					progress.setVisibility(View.GONE);						
				}
				isRequesting = false;
				// Removes the loading footer that the scroll listener added.
				listView.removeFooterView(moreLoadingLayout);
				GetAssistantResp response=(GetAssistantResp)msg.obj;
				// On failure the toast shows the server's reason; during the first load with no
				// items, the empty layout is shown instead of the list.
				if (!response.isSuccess()) {
					Toast.makeText(context,response.getReason() , Toast.LENGTH_SHORT).show();
					if (first) {
						if (assistants==null||assistants.size()==0) {
							BitmapUtils.showLayout(noData);
							hasData.setVisibility(View.GONE);
						}
					}else {
						hasData.setVisibility(View.VISIBLE);
						BitmapUtils.hideLayout(noData);
					}
					first=false;
					return;
				}
				first=false;
				List<Assistant> list=response.getAssistants();
				// An empty page adds the no-more footer once and sets noMore, which stops scroll
				// loading until onResume clears it.
				if (list==null||list.size()==0) {
					if (assistants==null||assistants.size()==0) {
						hasData.setVisibility(View.GONE);
						BitmapUtils.showLayout(noData);
					}else {
						hasData.setVisibility(View.VISIBLE);
						BitmapUtils.hideLayout(noData);
					}
					if (!noMore) {
						noMore();
					}
					first=false;
					noMore=true;
					Toast.makeText(context, "没有新的保洁知识", Toast.LENGTH_SHORT).show();
					return;
				}
				if (list.size()==0) {
					Toast.makeText(context, "没有更多保洁知识", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "获取到"+list.size()+"条新保洁知识", Toast.LENGTH_SHORT).show();
				}
				first = false;
				hasData.setVisibility(View.VISIBLE);
				BitmapUtils.hideLayout(noData);
				if (assistants == null) {
					assistants = new ArrayList<Assistant>();
				}
				// New items are added to the end, after the ones already shown.
				assistants.addAll(list);
				mAdapter.notifyDataSetChanged();
				break;
			// Nothing in this class sends what 1.
			case 1: // 错误信息
				String error=(String)msg.obj;
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				break;
			case 3: // 刷新的响应
				// Stops the spin started in request(false).
				fresh.clearAnimation();
				if (first) {
					progress.setVisibility(View.GONE);						
				}
				isRequesting = false;
				GetAssistantResp freshResponse=(GetAssistantResp)msg.obj;
				if (!freshResponse.isSuccess()) {
					Toast.makeText(context,freshResponse.getReason() , Toast.LENGTH_SHORT).show();
					// On the first load a failed refresh shows the empty layout even if items were
					// stored before.
					if (first) {
						BitmapUtils.showLayout(noData);
						hasData.setVisibility(View.GONE);
					}else {
						hasData.setVisibility(View.VISIBLE);
						BitmapUtils.hideLayout(noData);
					}
					first=false;
					return;
				}
				first=false;
				List<Assistant> freshList=freshResponse.getAssistants();
				if (freshList==null||freshList.size()==0) {
					if (assistants==null||assistants.size()==0) {
						hasData.setVisibility(View.GONE);
						BitmapUtils.showLayout(noData);
					}else {
						hasData.setVisibility(View.VISIBLE);
						BitmapUtils.hideLayout(noData);
					}
					first=false;
					Toast.makeText(context, "没有新的保洁知识", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, "获取到"+freshList.size()+"条新保洁知识", Toast.LENGTH_SHORT).show();
				first = false;
				hasData.setVisibility(View.VISIBLE);
				BitmapUtils.hideLayout(noData);
				if (assistants == null) {
					assistants = new ArrayList<Assistant>();
				}
				// Refreshed items are also added to the end of the list rather than the front.
				assistants.addAll(freshList);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
}
