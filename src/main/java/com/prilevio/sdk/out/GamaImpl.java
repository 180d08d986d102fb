/*
 * Carries the host game's SDK calls out to login, billing, analytics, sharing and the floating
 * button. initSDK keeps the language that each login request sends. login stores the signed-in
 * user in PlatDataManager and only then shows the float button. registerRoleInfo builds the
 * payload that pay hands to PlayBilling, so the useful order is initSDK, login, registerRoleInfo,
 * pay. gamaShare parks its callback in shareCallBack, and onActivityResult releases it when the
 * share screen returns.
 */
package com.prilevio.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.core.base.utils.ResUtil;
import com.prilevio.base.bean.SGameLanguage;
import com.prilevio.base.bean.SPayType;
import com.prilevio.data.login.ILoginCallBack;
import com.prilevio.data.login.LoginRequest;
import com.prilevio.floatview.window.FloatingWindowManager;
import com.prilevio.floatview.window.bean.FloatItemBean;
import com.prilevio.pay.gp.util.SkuDetails;
import com.prilevio.pay.utils.GamaQueryProductListener;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.plat.support.cs.CsFragmentActivity;
import com.prilevio.sdk.ads.GamaAdsConstant;
import com.prilevio.sdk.callback.IPayListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.analytics.Analytics;
import standin.billing.PlayBilling;

class GamaImpl implements IGama {
    /**
     * Request code for the share screen; onActivityResult answers only a result with this code,
     * and only while a share callback is pending.
     */
    static final int SHARE_REQUEST_CODE = 9001;
    /**
     * Action tags of the two float items; the click listener tests only for FLOAT_CS, so any other
     * tag opens the cafe page.
     */
    private static final String FLOAT_CS = "cs";
    private static final String FLOAT_CAFE = "cafe";

    /**
     * Set by initSDK and sent with every LoginRequest; a login made before initSDK sends null.
     */
    private SGameLanguage language;
    /**
     * Built by registerRoleInfo and sent as the purchase payload; pay passes null until a role is
     * registered.
     */
    private String rolePayload;
    /**
     * The single pending share callback; a second gamaShare before the first result replaces it,
     * and the first callback then never hears back.
     */
    private ISdkCallBack shareCallBack;

    @Override
    public void initSDK(Activity activity, SGameLanguage language) {
        this.language = language;
    }

    @Override
    public void onResume(Activity activity) {
        // The lifecycle hooks go to the shared FloatingWindowManager; the tests show stop hiding
        // the button, and destroy removing its windows and replacing the singleton.
        FloatingWindowManager.getInstance().windowManagerRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        FloatingWindowManager.getInstance().windowManagerStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        FloatingWindowManager.getInstance().windowManagerFinish();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == SHARE_REQUEST_CODE && shareCallBack != null) {
            // The field is cleared before the callback runs, so a callback that starts another
            // share keeps its new callback, and a repeated result is not delivered twice.
            ISdkCallBack callBack = shareCallBack;
            shareCallBack = null;
            // Anything but RESULT_OK, a cancel included, is reported as failure.
            if (resultCode == Activity.RESULT_OK) {
                callBack.success();
            } else {
                callBack.failure();
            }
        }
    }

    @Override
    public void login(final Activity activity, final ILoginCallBack loginCallBack) {
        // ANDROID_ID is read on every login and is the device identifier the request carries.
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new LoginRequest(activity, deviceId, language).send((request, response, error) -> {
            // A null response, as when the server can't be reached, or an unsuccessful one gives
            // onLoginResult(null, null) and no float button.
            if (response == null || !response.isSuccess()) {
                Log.w("GamaImpl", "login failed", error);
                loginCallBack.onLoginResult(null, null);
                return;
            }
            PlatDataManager.UserData user = (PlatDataManager.UserData) response.getData();
            // The user is stored before the callback runs, so a pay made right after already sees
            // the token.
            PlatDataManager.getInstanse().setUserData(user);
            loginCallBack.onLoginResult(user.getUserId(), user.getToken());
            showFloatButton(activity);
        });
    }

    private void showFloatButton(final Activity activity) {
        // Items keep this order, so the popup shows the CS entry at index 0 and the cafe entry at
        // index 1.
        ArrayList<FloatItemBean> items = new ArrayList<>();
        items.add(new FloatItemBean(ResUtil.findStringByName(activity, "efun_float_item_cs"), FLOAT_CS));
        items.add(new FloatItemBean(ResUtil.findStringByName(activity, "efun_float_item_cafe"), FLOAT_CAFE));
        FloatingWindowManager manager = FloatingWindowManager.getInstance();
        // Places the button at x 0, y 200, the position the tests read back after login.
        manager.initFloatingView(activity, 0, 200, null);
        manager.setPopItemClickListener(bean -> {
            // The popup is hidden before either screen opens.
            FloatingWindowManager.getInstance().setFloatHide();
            if (FLOAT_CS.equals(bean.getAction())) {
                openPlatform(activity);
            } else {
                gamaOpenCafeHome(activity);
            }
        });
        manager.setFloatItems(items);
    }

    @Override
    public void registerRoleInfo(Activity activity, String serverId, String serverName, String roleId,
                                 String roleName, String roleLevel, String partyName) {
        // Only the server and role ids are kept, e.g. s7 and r42 give "serverId=s7&roleId=r42"; a
        // later call overwrites it.
        rolePayload = "serverId=" + serverId + "&roleId=" + roleId;
    }

    @Override
    public void pay(Activity activity, SPayType payType, String goodsId, String goodsName, String goodsPrice,
                    IPayListener payListener) {
        // Without a token the purchase ends unpaid at once and billing is never reached; user data
        // must already be set, as the test harness sets it with null fields.
        if (PlatDataManager.getInstanse().getUserData().getToken() == null) {
            payListener.onPayFinish(false, goodsId);
            return;
        }
        // The billing result reaches the listener unchanged, as (paid, goodsId).
        PlayBilling.purchase(activity, goodsId, rolePayload, payListener::onPayFinish);
    }

    @Override
    public void gamaQueryProductDetail(Activity activity, SPayType payType, List<String> productIds,
                                       GamaQueryProductListener listener) {
        // LinkedHashMap keeps the order the query returned, keyed by product id; a repeated id
        // keeps its first place but takes the last details.
        Map<String, SkuDetails> details = new LinkedHashMap<>();
        try {
            for (String json : PlayBilling.queryProductDetails(productIds)) {
                SkuDetails skuDetails = new SkuDetails(json);
                details.put(skuDetails.getSku(), skuDetails);
            }
        } catch (Exception e) {
            Log.e("GamaImpl", "product query failed", e);
        }
        // The listener is called exactly once, with an empty map when nothing came back.
        listener.onQueryResult(details);
    }

    @Override
    public boolean gamaShouldShareWithType(Activity activity, GamaThirdPartyType type) {
        try {
            // Flags 0 only ask whether the package is installed; a missing package throws
            // NameNotFoundException.
            activity.getPackageManager().getPackageInfo(type.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void gamaShare(Activity activity, GamaThirdPartyType type, String title, String content, String image,
                          ISdkCallBack callBack) {
        // An app that isn't installed fails at once, without starting anything or touching
        // shareCallBack.
        if (!gamaShouldShareWithType(activity, type)) {
            callBack.failure();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(type.getPackageName()).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content + "\n" + image);
        // Stored before the screen starts, because the result only comes back through
        // onActivityResult.
        shareCallBack = callBack;
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    @Override
    public void openWebPage(Activity activity, GamaOpenWebType type, String url, ISdkCallBack callBack) {
        if (TextUtils.isEmpty(url)) {
            callBack.failure();
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Success means the view intent was started, not that the page loaded.
        callBack.success();
    }

    @Override
    public void gamaTrack(Activity activity, String eventCode, Map<String, Object> eventValues,
                          Set<GamaAdsConstant.GamaEventReportChannel> channels) {
        // One track call per channel, named by the enum constant; an empty set sends nothing.
        for (GamaAdsConstant.GamaEventReportChannel channel : channels) {
            Analytics.track(channel.name(), eventCode, eventValues);
        }
    }

    @Override
    public void gamaOpenCafeHome(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(ResUtil.findStringByName(activity, "efun_cafe_home_url"))));
    }

    @Override
    public void openPlatform(Activity activity) {
        activity.startActivity(new Intent(activity, CsFragmentActivity.class));
    }
}
