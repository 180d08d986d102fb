/*
 * Sets the calls a host game makes into the SDK: lifecycle hooks, login, role registration,
 * payment, product queries, sharing, web pages, tracking and the platform screens. Results mostly
 * come back through listener callbacks, not return values. The default methods are no-ops that an
 * implementation need not override, and GamaImpl keeps all four.
 */
package com.prilevio.sdk.out;

import android.app.Activity;
import android.content.Intent;

import com.prilevio.base.bean.SGameLanguage;
import com.prilevio.base.bean.SPayType;
import com.prilevio.data.login.ILoginCallBack;
import com.prilevio.pay.utils.GamaQueryProductListener;
import com.prilevio.sdk.ads.GamaAdsConstant;
import com.prilevio.sdk.callback.IPayListener;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IGama {

    void initSDK(Activity activity, SGameLanguage language);

    /**
     * Hosts still forward onCreate, onPause, window focus and permission results, so overriding a
     * default is enough to receive them.
     */
    default void onCreate(Activity activity) {
    }

    void onResume(Activity activity);

    default void onPause(Activity activity) {
    }

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    default void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * GamaImpl answers with null ids when login fails.
     */
    void login(Activity activity, ILoginCallBack loginCallBack);

    void registerRoleInfo(Activity activity, String serverId, String serverName, String roleId,
                          String roleName, String roleLevel, String partyName);

    void pay(Activity activity, SPayType payType, String goodsId, String goodsName, String goodsPrice,
             IPayListener payListener);

    void gamaQueryProductDetail(Activity activity, SPayType payType, List<String> productIds,
                                GamaQueryProductListener listener);

    /**
     * The only synchronous answer here: whether the share target's app is installed.
     */
    boolean gamaShouldShareWithType(Activity activity, GamaThirdPartyType type);

    void gamaShare(Activity activity, GamaThirdPartyType type, String title, String content, String image,
                   ISdkCallBack callBack);

    void openWebPage(Activity activity, GamaOpenWebType type, String url, ISdkCallBack callBack);

    void gamaTrack(Activity activity, String eventCode, Map<String, Object> eventValues,
                   Set<GamaAdsConstant.GamaEventReportChannel> channels);

    void gamaOpenCafeHome(Activity activity);

    void openPlatform(Activity activity);
}
