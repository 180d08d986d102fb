/*
 * Re-exports view ids from the generated R class under E_id, so code such as CsReplyNewFragment
 * reaches them through one place.
 */
package com.prilevio.plat;

import com.efuntw.platform.R;

public class AndroidScape {

    public static final class E_id {
        public static final int paging_listview = R.id.paging_listview;
        public static final int cs_reply_content = R.id.cs_reply_content;
        public static final int cs_reply_time = R.id.cs_reply_time;
        public static final int cs_reply_old_content = R.id.cs_reply_old_content;
        public static final int cs_reply_old_time = R.id.cs_reply_old_time;
        public static final int cs_reply_history_time = R.id.cs_reply_history_time;
    }
}
