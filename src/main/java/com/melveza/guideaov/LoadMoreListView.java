/*
 * Turns the list's own scroll callbacks into at most one pending load-more request. The
 * constructor registers the view as its own scroll listener, onScrollStateChanged records the
 * latest state, and onScroll calls the listener when every gate passes. mIsLoadingMore is a latch
 * that onScroll sets and only onLoadMoreComplete clears, so the owner must call onLoadMoreComplete
 * after each load, or no later scroll asks again.
 */
package com.melveza.guideaov;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows once the user scrolls to the last row, and not
 * again until onLoadMoreComplete. A layout pass (scroll state idle) asks nothing.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mIsLoadingMore = false;
	private int mCurrentScrollState = SCROLL_STATE_IDLE;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ListView keeps a single scroll listener, so a later outside call to
		// setOnScrollListener would replace this one and stop load-more.
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mCurrentScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 10 rows, first visible 5 and 5 visible, 5 + 5 >= 10 counts as the last row reached;
		// visibleItemCount > 0 keeps an empty or unlaid list (0 + 0 >= 0) from firing.
		if (mOnLoadMoreListener != null && !mIsLoadingMore && mCurrentScrollState != SCROLL_STATE_IDLE && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The latch is set before the listener runs, so a scroll event raised during
			// onLoadMore does not ask twice.
			mIsLoadingMore = true;
			mOnLoadMoreListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
	}
}
