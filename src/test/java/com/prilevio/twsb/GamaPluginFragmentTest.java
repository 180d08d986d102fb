/*
 * Checks the plug-in fragment that the host game calls by method name. Starting it must add one
 * fragment and build the SDK once, and the host activity's lifecycle must reach the SDK. Each
 * plug-in call must end in the expected callback, purchase payload, started activity or analytics
 * event. Outcomes are read from the recorder proxies' shared calls list, from PlayBilling and
 * Analytics, and from the activities Robolectric saw started.
 */
package com.prilevio.twsb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.prilevio.base.bean.SGameLanguage;
import com.prilevio.floatview.window.view.EEEBaseRelativeLayout;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.sdk.ads.GamaAdsConstant.GamaEventReportChannel;
import com.prilevio.sdk.callback.IPayListener;
import com.prilevio.sdk.out.*;
import com.unity3d.player.UnityPlayerActivity;
import com.welterio.twsb.Harness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.*;

import standin.analytics.Analytics;
import standin.billing.PlayBilling;
import standin.platform.PlatformServer;

public class GamaPluginFragmentTest extends Harness {

    /**
     * iGama is a static field, so get(null) and set(null, ...) read and replace it.
     */
    private static Field iGama() throws Exception {
        Field iGama = GamaPluginFragment.class.getDeclaredField("iGama");
        iGama.setAccessible(true);
        return iGama;
    }

    @Test
    public void startAddsTheFragmentAndMakesTheSdkOnce() throws Exception {
        Object sdk = iGama().get(null);
        // language is GamaImpl's private field, holding the language start was given.
        Field language = sdk.getClass().getDeclaredField("language");
        language.setAccessible(true);
        assertEquals(SGameLanguage.zh_TW, language.get(sdk));
        assertSame(GamaPluginFragment.instance, unity.get().getSupportFragmentManager().findFragmentByTag("GamaPluginFragment"));
        // A second start with another language keeps the same SDK object.
        GamaPluginFragment.start("en_US");
        settle(() -> GamaPluginFragment.instance.isResumed());
        assertSame(sdk, iGama().get(null));
        // "zh_CN" is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> GamaPluginFragment.start("zh_CN"));
    }

    @Test
    public void activityLifecycleReachesTheSdk() throws Exception {
        Object sdk = iGama().get(null);
        // A recorder replaces the SDK so each forwarded call is logged; the finally block puts the
        // real one back for the other tests and teardown.
        iGama().set(null, recorder(IGama.class));
        try {
            // A fresh host, created before start; its later lifecycle steps are what the SDK
            // should see.
            ActivityController<UnityPlayerActivity> host = Robolectric.buildActivity(UnityPlayerActivity.class).create();
            GamaPluginFragment.start("zh_TW");
            host.start().resume().visible().windowFocusChanged(true);
            shadowOf(host.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
            host.get().onRequestPermissionsResult(2, new String[0], new int[0]);
            host.pause().stop().destroy();
        } finally {
            iGama().set(null, sdk);
        }
        StringBuilder names = new StringBuilder();
        // Keeps only the method name before the first '['.
        calls.forEach(call -> names.append(call, 0, call.indexOf('[')).append(' '));
        // There is no onStart or onRestart because IGama has no such hooks.
        assertEquals("onCreate onResume onWindowFocusChanged onActivityResult onRequestPermissionsResult onPause onStop onDestroy ", names.toString());
    }

    @Test
    public void loginFailsWithoutTheServerThenSignsInAndShowsTheButton() throws Exception {
        PlatformServer.stop();
        // With the server down, login reports nulls and no button window is attached.
        login();
        assertTrue(windows().stream().noneMatch(view -> view instanceof EEEBaseRelativeLayout));
        PlatformServer.start(unity.get().getString(com.welterio.twsb.R.string.efun_pd_platform_url));
        login();
        PlatDataManager.UserData user = PlatDataManager.getInstanse().getUserData();
        // Both logins end in the one calls list: nulls first, then the stored user's id and token.
        assertEquals("[onLoginResult[null, null], onLoginResult[" + user.getUserId() + ", " + user.getToken() + "]]", calls.toString());
    }

    @Test
    public void payIsUnpaidAndCarriesTheRoleOnceLoggedIn() throws Exception {
        // Before login the token is null, so this pay ends unpaid without reaching billing.
        call("pay", "twsb_gem_60", "Gems", "30", recorder(IPayListener.class));
        login();
        call("registerRoleInfo", "s7", "S7", "r42", "Hero", "12", "Guild");
        call("pay", "twsb_gem_330", "Gems", "150", recorder(IPayListener.class));
        // calls[1] is the login result; both purchases end unpaid here.
        assertEquals("onPayFinish[false, twsb_gem_60] onPayFinish[false, twsb_gem_330]", calls.get(0) + " " + calls.get(2));
        // The second pay carried the registered server and role ids as its payload.
        assertTrue(PlayBilling.lastPayload().matches(".*s7.*r42.*"));
    }

    @Test
    public void queryProductDetailAnswersTheKnownIds() throws Exception {
        // An unknown id is left out and the others come back in request order; an empty request
        // gets an empty answer.
        call("queryProductDetail", new String[] {"twsb_gem_60", "nope", "twsb_monthly"}, recorder(QueryProductListener.class));
        call("queryProductDetail", new String[0], recorder(QueryProductListener.class));
        assertTrue(calls.toString().matches("\\[onQueryResult\\[\\[\\{\"productId\":\"twsb_gem_60\"[^}]*\\}, \\{\"productId\":\"twsb_monthly\"[^}]*\\}\\]\\], onQueryResult\\[\\[\\]\\]\\]"));
    }

    @Test
    public void shareGoesToAnInstalledAppAndEndsWithItsResult() throws Exception {
        ShadowActivity activity = shadowOf(unity.get());
        // The target app isn't installed yet, so this share fails at once: the first failure[] in
        // calls.
        call("share", "LINE", "Hi", "Text", "http://img", recorder(ISdkCallBack.class));
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        assertFalse((Boolean) call("shouldShareWithType", "LINE"));
        // Robolectric's package manager now reports the app installed.
        shadowOf(unity.get().getPackageManager()).installPackage(line);
        assertTrue((Boolean) call("shouldShareWithType", "LINE"));
        for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            call("share", "LINE", "Hi", "Text", "http://img", recorder(ISdkCallBack.class));
            Intent sent = activity.getNextStartedActivityForResult().intent;
            assertEquals("android.intent.action.SEND jp.naver.line.android Hi Text\nhttp://img", sent.getAction() + " "
                    + sent.getPackage() + " " + sent.getStringExtra(Intent.EXTRA_SUBJECT) + " " + sent.getStringExtra(Intent.EXTRA_TEXT));
            // Hands the result back through onActivityResult with the share request code, so OK
            // gives success and cancel gives failure.
            activity.receiveResult(sent, result, null);
        }
        assertEquals("[failure[], success[], failure[]]", calls.toString());
    }

    @Test
    public void webPageCafeAndPlatformStartTheirScreens() throws Exception {
        ShadowActivity activity = shadowOf(unity.get());
        call("openWebPage", "CUSTOM_URL", "", recorder(ISdkCallBack.class));
        call("openWebPage", "CUSTOM_URL", "https://example.com/news", recorder(ISdkCallBack.class));
        call("openCafeHome");
        call("openPlatform");
        // Started activities come back newest first: platform screen, cafe URL, then the news
        // page; the empty URL started nothing.
        assertEquals("[failure[], success[]] com.welterio.twsb/com.prilevio.plat.support.cs.CsFragmentActivity "
                + "https://cafe.example.com/twsb https://example.com/news", calls + " " + activity.getNextStartedActivity().getComponent()
                .flattenToString() + " " + activity.getNextStartedActivity().getDataString() + " " + activity.getNextStartedActivity().getDataString());
    }

    @Test
    public void trackSendsTheEventToEachChannelNamed() throws Exception {
        // EnumSet iterates in declaration order, so events come out in the enum's order, one per
        // channel.
        call("track", "level_up", Collections.singletonMap("level", 12), EnumSet.of(GamaEventReportChannel.FIREBASE, GamaEventReportChannel.FACEBOOK));
        assertEquals("[FIREBASE level_up {level=12}, FACEBOOK level_up {level=12}]", Analytics.events().subList(Analytics.events().size() - 2, Analytics.events().size()).toString());
    }
}
