/*
 * Exercises the customer-service screen that openPlatform starts, with the platform server
 * answering its requests. Reply lists load a page at a time as the list is scrolled to its end. A
 * showing dialog marks a request in flight, so the helpers idle the main looper and settle until
 * no dialog shows before reading the list. The tests cover paging to the last page, asking again
 * for a failed page, the reply detail and back, the common-problem navigation and the age labels
 * of old replies.
 */
package com.prilevio.plat.support.cs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.efuntw.platform.R;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.plat.support.cs.adapter.ReplyOldAdapter;
import com.prilevio.plat.support.cs.bean.CsReplyItemBean;
import com.welterio.twsb.Harness;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;

import standin.analytics.Analytics;
import standin.platform.PlatformServer;

public class CsFragmentActivityTest extends Harness {
    private CsFragmentActivity cs;

    @Before
    public void loginAndOpenPlatform() throws Exception {
        login();
        call("openPlatform");
        cs = Robolectric.buildActivity(CsFragmentActivity.class, shadowOf(unity.get()).getNextStartedActivity()).setup().get();
    }

    private ListView open(int button) throws Exception {
        cs.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle(() -> !loading());
        return cs.findViewById(R.id.paging_listview);
    }

    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static int scrollToEnd(ListView list) throws Exception {
        // Selecting the last row is what asks for the next page; the returned count shows whether
        // that page came.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        settle(() -> !loading());
        return list.getCount();
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Joins the text of each child row view, each followed by '|', e.g. "title|time|".
            texts.append(((TextView) ((ViewGroup) view).getChildAt(i)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void oldAndNewRepliesPageToTheLastPage() throws Exception {
        // Each pair gives the final count and the expected start of "first-page count + first row
        // texts": old replies total 12 and new ones 11, both with 10 on the first page.
        for (String[] replies : new String[][] {{"12", "10Wrong server|11/25 10:00|"}, {"11", "10Gems missing after top-up|2026/12/10|"}}) {
            ListView list = open(replies[0].equals("12") ? R.id.cs_reply_old_button : R.id.cs_reply_new_button);
            assertTrue((list.getCount() + texts(list.getChildAt(0))).startsWith(replies[1]));
            assertEquals(replies[0], scrollToEnd(list) + "");
            // Scrolling back up and down again at the last page must start no further request.
            list.setSelection(0);
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(loading());
        }
    }

    @Test
    public void aFailedOrTimedOutPageIsAskedAgain() throws Exception {
        ListView list = open(R.id.cs_reply_old_button);
        PlatDataManager.UserData user = PlatDataManager.getInstanse().getUserData();
        // A user the server doesn't know makes the page request fail, leaving the count at 10.
        PlatDataManager.getInstanse().setUserData(new PlatDataManager.UserData("0", "unknown"));
        assertEquals(10, scrollToEnd(list));
        PlatDataManager.getInstanse().setUserData(user);
        PlatformServer.stop();
        // With the server stopped, a socket that accepts but never answers holds the request until
        // it gives up.
        try (ServerSocket silent = new ServerSocket(18765, 5, InetAddress.getByName("127.0.0.1"))) {
            assertEquals(10, scrollToEnd(list));
        }
        PlatformServer.start(cs.getString(R.string.efun_pd_platform_url));
        // Once the server is back, the same page is asked for again and the list reaches 12.
        assertEquals(12, scrollToEnd(list));
    }

    @Test
    public void aTappedReplyShowsItsDetailUntilBack() throws Exception {
        for (int button : new int[] {R.id.cs_reply_old_button, R.id.cs_reply_new_button}) {
            open(button).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The old reply's detail is matched by its three text rows, the new one by its title
            // alone.
            assertTrue(texts(cs.getSupportFragmentManager().findFragmentByTag("reply_detail").getView())
                    .matches("Wrong server\\|Hero on the wrong server.\\|Heroes cannot move.\\||Gems missing after top-up\\|.*"));
            // Back pops the detail fragment and shows the list again.
            cs.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(cs.getSupportFragmentManager().findFragmentByTag("reply_detail") == null && cs.findViewById(R.id.paging_listview).isShown());
        }
    }

    @Test
    public void aTappedCommonProblemIsTheOnlySelectedOneAndShowsItsPage() {
        RecyclerView nav = cs.findViewById(R.id.cs_common_nav);
        for (int row : new int[] {0, 1}) {
            nav.getChildAt(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the tapped row is selected, and the web view loads the URL at that row's index
            // in efun_pd_cs_common_urls.
            assertEquals((row == 0) + " " + (row == 1) + " " + cs.getResources().getStringArray(R.array.efun_pd_cs_common_urls)[row],
                    nav.getChildAt(0).isSelected() + " " + nav.getChildAt(1).isSelected() + " " + shadowOf((WebView)
                    cs.getSupportFragmentManager().findFragmentById(R.id.child_fragment).getView()).getLastLoadedUrl());
        }
        // A tap also records an analytics event with the row's name.
        assertTrue(Analytics.events().contains("GOOGLE_ANALYTICS COMMON_PROBLEM {name=Account}"));
    }

    @Test
    public void oldRepliesAreLabelledByAge() {
        ReplyOldAdapter adapter = new ReplyOldAdapter(cs);
        ArrayList<CsReplyItemBean> replies = new ArrayList<>();
        // Ages sit one day either side of 15, 30, 60 and 90 days.
        for (int days : new int[] {14, 16, 29, 31, 59, 61, 89, 91}) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(System.currentTimeMillis() - days * 86_400_000L);
            replies.add(new CsReplyItemBean("", "", "", time));
        }
        // A time that doesn't parse gets an empty label.
        replies.add(new CsReplyItemBean("", "", "", "unreadable"));
        adapter.appendDatas(replies);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < replies.size(); i++) {
            // The regex keeps the last text of each row view, its age label, followed by a comma.
            labels.append(texts(adapter.getView(i, null, null)).replaceAll(".*\\|(.*)\\|", "$1,"));
        }
        assertEquals("Long ago,Half a month ago,Half a month ago,A month ago,A month ago,Two months ago,Two months ago,Long ago,,", labels.toString());
    }
}
