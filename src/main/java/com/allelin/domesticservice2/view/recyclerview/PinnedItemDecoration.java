/*
 * Keeps a copy of the nearest header-type row pinned to the top of a vertically scrolling list. On
 * each draw it finds the last pinned-type position at or above the first visible row. It binds and
 * measures a cached view for that position and works out how far the next pinned row pushes it up.
 * onDrawOver then paints the copy onto the canvas and shows the same view, shifted by that offset,
 * in the supplied FrameLayout. setUp, or the first onDraw, must bind the decoration to a
 * RecyclerView that has a LinearLayoutManager and an adapter implementing PinnedViewAdapter.
 */
package com.allelin.domesticservice2.view.recyclerview;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PinnedItemDecoration extends RecyclerView.ItemDecoration {

  public interface PinnedViewAdapter {
    /**
     * 判断是否固定itemview
     */
    boolean isPinnedViewType(int viewType);
  }

  /**
   * Adapter position of the row shown pinned, or NO_POSITION when none is; onDrawOver empties the
   * layout in that case.
   */
  private int mPinnedItemPosition = RecyclerView.NO_POSITION;

  @Nullable private View mPinnedItemView;
  /**
   * One reusable view per view type; its ViewHolder is kept in the view's tag so it can be rebound
   * to another position.
   */
  @NonNull private SparseArray<View> mCachedPinnedItemViews = new SparseArray<>();
  private FrameLayout mPinnedViewLayout;

  /**
   * Vertical shift applied to the pinned copy, zero or negative, recomputed on every onDraw.
   */
  private int mPinnedItemViewTop;
  private RecyclerView mRecyclerView;
  private LinearLayoutManager mLinearLayoutManager;
  private RecyclerView.Adapter mPinnedViewAdapter;

  /**
   * Any change to the adapter's data makes the pinned copy be bound again on the next draw.
   */
  private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      mPinnedItemPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      onChanged();
    }
  };

  /**
   * 构造函数，传入一个FrameLayout，将PinnedItemView加到这个FrameLayout上
   */
  public PinnedItemDecoration(FrameLayout pinnedViewLayout) {
    this.mPinnedViewLayout = pinnedViewLayout;
  }

  public void setUp(@NonNull RecyclerView parent, RecyclerView.Adapter adapter) {
    if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
      throw new RuntimeException("RecyclerView's LayoutManager must be LinearLayoutManager");
    }
    this.mLinearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
    if (!(adapter instanceof PinnedViewAdapter)) {
      throw new RuntimeException("RecyclerView's Adapter must implement PinnedViewAdapter");
    }
    this.mPinnedViewAdapter = adapter;
    this.mPinnedViewAdapter.registerAdapterDataObserver(mDataObserver);
    this.mRecyclerView = parent;
  }

  /**
   * Lazy form of setUp run from onDraw. Once mRecyclerView is set, later calls return at once, so
   * the checks and observer registration happen only one time.
   */
  private void ensureParent(@NonNull RecyclerView parent) {
    if (mRecyclerView != null) {
      return;
    }
    if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
      throw new RuntimeException("RecyclerView's LayoutManager must be LinearLayoutManager");
    }
    this.mLinearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
    if (!(parent.getAdapter() instanceof PinnedViewAdapter)) {
      throw new RuntimeException("RecyclerView's Adapter must implement PinnedViewAdapter");
    }
    this.mPinnedViewAdapter = parent.getAdapter();
    this.mPinnedViewAdapter.registerAdapterDataObserver(mDataObserver);
    this.mRecyclerView = parent;
  }

  @Override
  public void onDraw(@NonNull Canvas canvas, @NonNull final RecyclerView parent, RecyclerView.State state) {
    ensureParent(parent);

    // Must run before the offset pass, which reads the freshly measured mPinnedItemView.
    preparePinnedItemView();

    if (mPinnedItemPosition == RecyclerView.NO_POSITION) {
      return;
    }
    if (mPinnedItemView == null) {
      return;
    }

    // The pinned view is laid out at top 0, so this is its height; the probe point sits one pixel
    // below it, at mid-width.
    int pinnedItemViewBottom = mPinnedItemView.getTop() + mPinnedItemView.getHeight();// 根据pinnedView的高度来计算
    View view = parent.findChildViewUnder(canvas.getWidth() / 2, pinnedItemViewBottom + 1);
    mPinnedItemViewTop = 0;// 重置mPinnedItemViewTop
    int pos = parent.indexOfChild(view);
    // Walks from the child under the probe back to child 0; if no child is found, indexOfChild
    // gives a negative index and nothing is shifted. Example: pinned height 100, a pinned row
    // whose top is at 60 gives an offset of -(100 - 60) = -40, so the copy slides up 40 pixels.
    while (pos >= 0) {
      if (isPinnedItemView(view)) {
        int viewTop = view.getTop();
        if (viewTop > 0) {// 固定itemView被下一个固定itemView往上推
          mPinnedItemViewTop -= mPinnedItemView.getHeight() - viewTop;
        }
      }
      --pos;
      view = parent.getChildAt(pos);
    }
  }

  @Override
  public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, RecyclerView.State state) {
    if (mPinnedItemPosition == RecyclerView.NO_POSITION) {
      if (mPinnedViewLayout.getChildCount() > 0) {
        mPinnedViewLayout.removeAllViews();
      }
      return;
    }
    // While items animate, nothing is drawn and the layout keeps its last state.
    if (parent.isAnimating()) {
      return;
    }

    // 画itemView
    canvas.save();
    canvas.translate(0, mPinnedItemViewTop);
    if (mPinnedItemView != null) {
      mPinnedItemView.draw(canvas);
    }
    canvas.restore();

    // The FrameLayout copy follows the same shift as the canvas copy.
    mPinnedViewLayout.setTranslationY(mPinnedItemViewTop);
    // The layout holds only the current view; switching to another view type replaces it.
    if (mPinnedViewLayout.getChildCount() == 0 || mPinnedViewLayout.getChildAt(0) != mPinnedItemView) {
      mPinnedViewLayout.removeAllViews();
      mPinnedViewLayout.addView(mPinnedItemView);
    }
  }

  private void preparePinnedItemView() {
    // 更新mPinnedItemPosition
    int pos = findPinnedItemPosition();
    // Rebinding and measuring happen only when the pinned position changes; a data change resets
    // the position (see mDataObserver).
    if (mPinnedItemPosition == pos) {
      return;
    }
    mPinnedItemPosition = pos;
    if (mPinnedItemPosition == RecyclerView.NO_POSITION) {
      mPinnedItemView = null;
      return;
    }

    // View types come from the RecyclerView's current adapter, while holders are created and bound
    // through mPinnedViewAdapter.
    int viewType = getItemViewType(mPinnedItemPosition);
    mPinnedItemView = mCachedPinnedItemViews.get(viewType);
    RecyclerView.ViewHolder vh;
    if (mPinnedItemView == null) {
      vh = mPinnedViewAdapter.createViewHolder(mRecyclerView, viewType);
      mPinnedItemView = vh.itemView;
      mPinnedItemView.setTag(vh);
      mCachedPinnedItemViews.put(viewType, mPinnedItemView);
    } else {
      vh = (RecyclerView.ViewHolder) mPinnedItemView.getTag();
    }
    mPinnedViewAdapter.bindViewHolder(vh, pos);// 信息填充

    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPinnedItemView.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      mPinnedItemView.setLayoutParams(params);
    }

    // Width is exactly the list's inner width and height at most its inner height; the item's
    // margins are subtracted by getChildMeasureSpec.
    int widthSpec = View.MeasureSpec.makeMeasureSpec(mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight(), View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(mRecyclerView.getMeasuredHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom(), View.MeasureSpec.AT_MOST);
    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, params.leftMargin + params.rightMargin, params.width);
    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, params.topMargin + params.bottomMargin, params.height);
    mPinnedItemView.measure(childWidthSpec, childHeightSpec);
    // Laid out at the origin, which onDraw relies on when it uses getTop as zero.
    mPinnedItemView.layout(0, 0, mPinnedItemView.getMeasuredWidth(), mPinnedItemView.getMeasuredHeight());
  }

  /**
   * Example: rows 0 (pinned type) and 1 to 5, first visible row 3 gives 0; if row 0 is itself the
   * first completely visible row, the result is NO_POSITION because the real row is fully shown.
   * An empty list gives a first visible position below zero and also NO_POSITION.
   */
  private int findPinnedItemPosition() {
    int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
    int firstCompletelyVisibleItemPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
    int pinnedItemPosition = RecyclerView.NO_POSITION;
    int pos = firstVisibleItemPosition;
    while (pos >= 0) {
      int itemViewType = getItemViewType(pos);
      if (isPinnedViewType(itemViewType)) {
        if (pos != firstCompletelyVisibleItemPosition) {// 如果当前第一个完全可见的item也是fixedView则不显示
          pinnedItemPosition = pos;
        }
        break;
      }
      --pos;
    }
    return pinnedItemPosition;
  }

  private boolean isPinnedViewType(int viewType) {
    return ((PinnedViewAdapter) mPinnedViewAdapter).isPinnedViewType(viewType);
  }

  private boolean isPinnedItemView(View view) {
    int pos = mRecyclerView.getChildAdapterPosition(view);
    return pos != RecyclerView.NO_POSITION && isPinnedViewType(getItemViewType(pos));
  }

  private int getItemViewType(int pos) {
    return mRecyclerView.getAdapter().getItemViewType(pos);
  }

}
