/*
 * Told which popup item was tapped; EfunFuctionViewGroup calls it from each row.
 */
package com.prilevio.floatview.window.listener;

import com.prilevio.floatview.window.bean.FloatItemBean;

public interface EfunPopItemClickListener {
    void onPopItemClick(FloatItemBean bean);
}
