/*
 * Called by PagingListView when the next page should be loaded.
 */
package com.prilevio.plat.support.callback;

public interface OnPagingListener {
    void onPaging();
}
