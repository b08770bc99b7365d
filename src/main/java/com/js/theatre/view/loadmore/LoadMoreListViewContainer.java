/*
 * Wraps a ListView and drives paged loading from the list's scroll position. Scroll events set
 * mIsEnd, and when scrolling stops at the end, onReachBottom asks tryToPerformLoadMore to start a
 * load. The caller ends each load with loadMoreFinish or loadMoreError, which clear mIsLoading and
 * update the state that willLoadMore reads. Every state change is also reported to the UI handler
 * so the footer can show it. The footer view can be set before or after inflation, and a tap on it
 * also starts a load.
 */
package com.js.theatre.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps the ListView placed inside it in the layout and loads further pages: when the list is
 * scrolled to its end (or the footer is tapped) it asks the LoadMoreHandler for the next page, and
 * shows the progress in a footer through the LoadMoreUIHandler.
 *
 * <p>loadMoreFinish(emptyResult, hasMore) ends a load. Further loads follow while hasMore is true,
 * and also after an "empty" result when setShowLoadingForFirstPage(true) is set.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    /**
     * Found during onFinishInflate, so it is null before inflation completes.
     */
    private ListView mListView;
    private View mFooterView;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private AbsListView.OnScrollListener mOnScrollListener;

    /**
     * Set when a load starts and cleared by loadMoreFinish or loadMoreError, so only one load is
     * in flight at a time.
     */
    private boolean mIsLoading;
    /**
     * Starts true so the first-page rule in willLoadMore applies before any result has arrived.
     */
    private boolean mListEmpty = true;
    /**
     * Starts true so the first load is allowed.
     */
    private boolean mHasMore = true;
    /**
     * While set, reaching the bottom does nothing and only a footer tap starts a load.
     */
    private boolean mLoadError;
    private boolean mAutoLoadMore = true;
    private boolean mShowLoadingForFirstPage = false;
    /**
     * Written on every scroll event and read only when scrolling goes idle.
     */
    private boolean mIsEnd;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = findListView(this);
        if (mListView == null) {
            throw new IllegalStateException("LoadMoreListViewContainer must hold a ListView");
        }
        // This takes the ListView's single scroll-listener slot, so a listener passed to
        // setOnScrollListener is kept separately and forwarded from here.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // A load starts only when the scroll comes to rest at the end, not during a fling
                // that passes through it.
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Footers count in totalItemCount, so this is true once the item before the footer
                // is visible. For example, with 20 items in total (footer included), first visible
                // 12 and 7 visible, 19 >= 19 gives true.
                mIsEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        // A footer set before inflation could not be attached then because mListView was still
        // null, so it is attached here.
        if (mFooterView != null) {
            addFooter(mFooterView);
        }
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, so one nested
     * inside an earlier child wins over a later sibling.
     */
    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Uses the built-in text footer as load-more view and UI handler.
     */
    public void useDefaultFooter() {
        DefaultFooterView footer = new DefaultFooterView(getContext());
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public void setLoadMoreView(View customLoadMoreView) {
        // Removes the previous footer so the list never carries two load-more footers.
        if (mListView != null && mFooterView != null) {
            mListView.removeFooterView(mFooterView);
        }
        mFooterView = customLoadMoreView;
        // A tap goes through the same guards as an automatic load, so it is how the user retries
        // after an error or loads by hand when auto-load is off.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        if (mListView != null) {
            addFooter(mFooterView);
        }
    }

    private void addFooter(View footer) {
        // Passes null data and isSelectable false, so the footer is not a selectable list item.
        mListView.addFooterView(footer, null, false);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
        mLoadMoreUIHandler = loadMoreUIHandler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    private void onReachBottom() {
        if (mLoadError) {
            // After an error the user retries by tapping the footer.
            return;
        }
        // With auto-load off, the footer only shows a waiting prompt, and only if more pages are
        // expected.
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    /**
     * Starts loading the next page unless a load is running or no further page is expected.
     */
    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        if (!willLoadMore()) {
            return;
        }
        // Set before the handlers run, so scroll events or taps during the load are ignored until
        // it ends.
        mIsLoading = true;
        mLoadError = false;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    private boolean willLoadMore() {
        // For example, if the first page came back empty with hasMore false and
        // setShowLoadingForFirstPage(true) is set, this still returns true and loading goes on.
        return mHasMore || (mListEmpty && mShowLoadingForFirstPage);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // The state is updated before onLoadFinish so that a UI handler reading willLoadMore sees
        // the new values.
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        // mHasMore is left unchanged, so a retry tap can still load once the error flag is
        // cleared.
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    /**
     * Text footer: shows whether more can be loaded, a load is running, the end is reached or a
     * load failed.
     */
    private static class DefaultFooterView extends TextView implements LoadMoreUIHandler {

        DefaultFooterView(Context context) {
            super(context);
            // 12dp converted to pixels for the current screen density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            setPadding(0, pad, 0, pad);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setTextColor(0xFF999999);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // Stays hidden until the first load callback makes it visible.
            setVisibility(INVISIBLE);
        }

        @Override
        public void onLoading(LoadMoreContainer container) {
            setVisibility(VISIBLE);
            setText("正在加载...");
        }

        @Override
        public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
            setVisibility(VISIBLE);
            // Asks the container the same question that gates the next load, so the text always
            // agrees with what a scroll or tap would do. The empty and end texts appear only when
            // no further load will happen.
            if (((LoadMoreListViewContainer) container).willLoadMore()) {
                setText("上拉加载更多");
            } else if (empty) {
                setText("暂无数据");
            } else {
                setText("没有更多了");
            }
        }

        @Override
        public void onWaitToLoadMore(LoadMoreContainer container) {
            setVisibility(VISIBLE);
            setText("点击加载更多");
        }

        @Override
        public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
            setVisibility(VISIBLE);
            setText("加载失败，点击重试");
        }
    }
}
