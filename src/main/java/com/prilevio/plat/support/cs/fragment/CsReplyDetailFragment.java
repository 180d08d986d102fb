/*
 * Shows one reply's question, content and reply, read from the Serializable CsReplyItemBean stored
 * in the arguments under KEY_COLLECTION. The layout and title are looked up by name, and nothing
 * is loaded from the network.
 */
package com.prilevio.plat.support.cs.fragment;

import android.view.View;
import android.widget.TextView;

import com.core.base.utils.ResUtil;
import com.efuntw.platform.R;
import com.prilevio.plat.base.ControlBaseFragment;
import com.prilevio.plat.support.cs.bean.CsReplyItemBean;

public class CsReplyDetailFragment extends ControlBaseFragment {

    @Override
    protected int LayoutId() {
        return ResUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_reply_detail");
    }

    @Override
    protected String initTitle() {
        return ResUtil.findStringByName(getActivity(), "cs_reply_detail_title");
    }

    @Override
    public void initView(View view) {
        // Arguments must be set with that key before the fragment is shown; without them,
        // getArguments() or the bean is null and initView throws.
        CsReplyItemBean bean = (CsReplyItemBean) getArguments().getSerializable("KEY_COLLECTION");
        ((TextView) view.findViewById(R.id.cs_reply_detail_question)).setText(bean.getQuestionsTitle());
        ((TextView) view.findViewById(R.id.cs_reply_detail_content)).setText(bean.getContent());
        ((TextView) view.findViewById(R.id.cs_reply_detail_reply)).setText(bean.getReply());
    }
}
