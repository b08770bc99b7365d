package com.js.theatre.view.loadmore;

/**
 * Loading more view handler
 */
public interface LoadMoreHandler {

	/**
	 * Called when the container wants the next page; the handler must later call loadMoreFinish or
	 * loadMoreError.
	 */
	void onLoadMore(LoadMoreContainer loadMoreContainer);
	
}
