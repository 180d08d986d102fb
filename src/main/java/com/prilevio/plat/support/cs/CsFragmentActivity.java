/*
 * Sets up the customer-service screen. It pairs the common-problem names and urls into a
 * RecyclerView nav and, on first creation, opens the first url in the child_fragment pane. It also
 * wires two buttons that swap the pane for the new or old reply list. Pane changes made through
 * addFragment join the back stack, so Back returns to the previous pane.
 */
package com.prilevio.plat.support.cs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.utils.ResUtil;
import com.efuntw.platform.R;
import com.prilevio.plat.bean.ConfigInfoBean;
import com.prilevio.plat.support.EBaseActivity;
import com.prilevio.plat.support.common.WebCommonFragment;
import com.prilevio.plat.support.cs.adapter.CsSecNacRecyclerViewAdapter;
import com.prilevio.plat.support.cs.fragment.CsReplyNewFragment;
import com.prilevio.plat.support.cs.fragment.CsReplyOldFragment;

import java.util.ArrayList;

/** Customer service: the common-problems nav, the ways to new and old replies, and the pane. */
public class CsFragmentActivity extends EBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.findLayoutIdByName(this, "efun_pd_cs_activity"));
        String[] names = getResources().getStringArray(R.array.efun_pd_cs_common_names);
        String[] urls = getResources().getStringArray(R.array.efun_pd_cs_common_urls);
        ArrayList<ConfigInfoBean> beans = new ArrayList<>();
        // The two arrays are paired by index and must have the same length: a longer names array
        // makes urls[i] throw, and empty arrays make urls[0] throw.
        for (int i = 0; i < names.length; i++) {
            beans.add(new ConfigInfoBean(names[i], urls[i]));
        }
        CsSecNacRecyclerViewAdapter adapter = new CsSecNacRecyclerViewAdapter(this, getSupportFragmentManager());
        adapter.setLimitedItemBeanArrayList(beans);
        RecyclerView nav = findViewById(R.id.cs_common_nav);
        nav.setLayoutManager(new LinearLayoutManager(this));
        nav.setAdapter(adapter);
        // Runs only on a fresh start. After recreation the fragment manager restores the pane
        // itself, and adding again would stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.child_fragment, new WebCommonFragment(102, urls[0]), "stack").commit();
        }
        findViewById(R.id.cs_reply_new_button).setOnClickListener(v -> addFragment(new CsReplyNewFragment(), "reply_new"));
        findViewById(R.id.cs_reply_old_button).setOnClickListener(v -> addFragment(new CsReplyOldFragment(), "reply_old"));
    }

    public void addFragment(Fragment fragment, String tag) {
        // replace, not add, keeps only one fragment in the pane, and the tag names the back-stack
        // entry.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.child_fragment, fragment, tag).addToBackStack(tag).commit();
    }
}
