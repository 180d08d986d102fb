/*
 * Registers itself as its own scroll listener and gates paging on two flags. A scroll that reaches
 * the last item sets paging and calls the listener once, and later scrolls are ignored until
 * completePaging. It starts disabled, so setEnable(true) is needed before any page is asked for.
 */
package com.prilevio.plat.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.prilevio.plat.support.callback.OnPagingListener;

/**
 * Asks for the next page when its last row shows, while enabled and not already paging;
 * completePaging() ends a page.
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {
    private OnPagingListener onPagingListener;
    private boolean enable;
    private boolean paging;

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnPagingListener(OnPagingListener onPagingListener) {
        this.onPagingListener = onPagingListener;
    }

    public void completePaging() {
        paging = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 items, first visible 15 and 5 visible, 15+5 ≥ 20 triggers a page; an empty list
        // never does.
        if (enable && !paging && onPagingListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            paging = true;
            onPagingListener.onPaging();
        }
    }
}
