/*
 * Callbacks through which a load-more container reports its loading, finished, waiting and error
 * states to the UI.
 */
package com.js.theatre.view.loadmore;

public interface LoadMoreUIHandler {

	public void onLoading(LoadMoreContainer container);

	public void onLoadFinish(LoadMoreContainer container, boolean empty,
			boolean hasMore);

	public void onWaitToLoadMore(LoadMoreContainer container);

	public void onLoadError(LoadMoreContainer container, int errorCode,
			String errorMessage);

}
