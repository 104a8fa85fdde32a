/*
 * Touches go to a GestureDetector, which moves mOffsetX on a drag or starts the Scroller on a
 * fling, then requests layout. onLayout rebuilds the children if mDataChanged is set, measures
 * them, clamps the offset to 0..mMaxX and places them side by side shifted left by that offset.
 * While a fling runs, each layout posts another one, so the Scroller drives the animation frame by
 * frame. setAdapter and the data observer only set the flag; the rebuild always happens in the
 * next layout pass.
 */
package com.jalrovik.cc.qiumipai.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表: lays out every view of its adapter in one row, left to right, scrolls sideways by drag
 * and fling, and reports a tap on an item to the OnItemClickListener with its position. The
 * adapters used here are short, so all item views are kept; they are rebuilt when the data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 横向滚动距离 */
	private int mOffsetX = 0;
	/**
	 * The largest allowed offset: total child width minus view width, or 0 when everything fits.
	 */
	private int mMaxX = 0;
	/**
	 * Set by setAdapter and the observer, consumed and cleared in onLayout.
	 */
	private boolean mDataChanged = false;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A change or an invalidation only flags a rebuild; the views are replaced in the next
			// layout.
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops a running fling, so the row stays under the finger.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset and
				// shifts the items left; onLayout clamps the result.
				mOffsetX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// velocityX is negated because a leftward fling (negative velocity) must raise the
				// offset; the Scroller is bounded to 0..mMaxX.
				mScroller.fling(mOffsetX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child bounds already include the scroll offset, so the tap's view x is
					// compared directly; index i is the adapter position because every item view
					// is kept in adapter order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts scrolled to the first item.
		mOffsetX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			mDataChanged = false;
			// Every item view is created anew, without passing an old view for reuse.
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Views without params get their own width and the full row height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		int height = bottom - top;
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getLayoutParams().width;
			// A fixed positive width is measured exactly; WRAP_CONTENT and MATCH_PARENT are
			// negative, so those items get their natural width, and height is capped at the view's
			// height.
			child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			totalWidth += child.getMeasuredWidth();
		}
		// Three 200 px items in a 500 px view give 600 - 500 = 100.
		mMaxX = Math.max(0, totalWidth - (right - left));
		if (mScroller.computeScrollOffset()) {
			// While the fling runs, its position overrides any drag offset.
			mOffsetX = mScroller.getCurrX();
		}
		// An offset of 130 with mMaxX 100 becomes 100; a negative one becomes 0.
		mOffsetX = Math.max(0, Math.min(mOffsetX, mMaxX));
		int childLeft = -mOffsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Items are top-aligned at 0 with their own measured heights.
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		if (!mScroller.isFinished()) {
			// Posting, not calling requestLayout here, lets the next frame advance the fling.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, then the detector always sees it too, so dragging works
		// over clickable items.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}
}
