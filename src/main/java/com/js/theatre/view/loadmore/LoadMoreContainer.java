/*
 * Declares what a list container offers for paged loading: reporting a finished or failed load,
 * loading options, a custom loading view, and the UI, data and scroll callbacks it accepts.
 */
package com.js.theatre.view.loadmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {

	// 调用完成后，调用此方法显示结果
	public void loadMoreFinish(boolean emptyResult, boolean hasMore);

	public void loadMoreError(int errorCode, String errorMessage);

	public void setShowLoadingForFirstPage(boolean showLoading);

	public void setAutoLoadMore(boolean autoLoadMore);

	public void setLoadMoreView(View customLoadMoreView);

	public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler);

	public void setLoadMoreHandler(LoadMoreHandler handler);
	
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);
}
