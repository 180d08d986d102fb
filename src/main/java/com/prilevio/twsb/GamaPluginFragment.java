/*
 * Runs as a headless Fragment added to Unity's current activity, forwarding lifecycle,
 * activity-result, permission and window-focus events to one static IGama, and wrapping its login,
 * Google payment, sharing, web page, tracking and product-query calls. start must be called first:
 * it adds the fragment and records the language, and the later onCreate creates and initializes
 * IGama with that language. Every call passes UnityPlayer.currentActivity rather than the
 * fragment's own host activity.
 */
package com.prilevio.twsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilevio.base.bean.SGameLanguage;
import com.prilevio.base.bean.SPayType;
import com.prilevio.data.login.ILoginCallBack;
import com.prilevio.pay.gp.util.SkuDetails;
import com.prilevio.pay.utils.GamaQueryProductListener;
import com.prilevio.sdk.ads.GamaAdsConstant;
import com.prilevio.sdk.callback.IPayListener;
import com.prilevio.sdk.out.GamaFactory;
import com.prilevio.sdk.out.GamaOpenWebType;
import com.prilevio.sdk.out.GamaThirdPartyType;
import com.prilevio.sdk.out.IGama;
import com.prilevio.sdk.out.ISdkCallBack;
import com.unity3d.player.UnityPlayer;
import com.xiibraves.unityplayer.IOnActivityResult;
import com.xiibraves.unityplayer.IOnWindowFocusListenable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *     desc  : 对接插件 Fragment
 * </pre>
 */
public class GamaPluginFragment extends Fragment implements IOnWindowFocusListenable, IOnActivityResult {

    /**
     * Replaced by each start call, so it refers only to the most recently created fragment.
     */
    public static GamaPluginFragment instance;
    /**
     * Read only when onCreate first creates iGama, so a language passed to a later start has no
     * effect on the already initialized SDK.
     */
    private static SGameLanguage gameLanguage;
    /**
     * Static and shared by every fragment instance, so initSDK runs at most once per process while
     * each fragment's lifecycle is still forwarded.
     */
    private static IGama iGama;

    /**
     * The language string must exactly match an SGameLanguage constant name, otherwise valueOf
     * throws IllegalArgumentException after the fragment has already been committed.
     */
    public static void start(String language) {
        instance = new GamaPluginFragment();
        FragmentActivity fragmentActivity =
                (FragmentActivity) UnityPlayer.currentActivity;
        // Added by tag with no container, so the fragment exists only to receive callbacks. commit
        // is asynchronous, so gameLanguage is set before onCreate reads it.
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(instance,
                "GamaPluginFragment").commit();

        gameLanguage = SGameLanguage.valueOf(language);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lazy creation keeps a recreated fragment from initializing the SDK twice, while onCreate
        // below is forwarded every time.
        if (iGama == null) {
            iGama = GamaFactory.create();
            iGama.initSDK(UnityPlayer.currentActivity, gameLanguage);
        }
        iGama.onCreate(UnityPlayer.currentActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Returning null gives the fragment no UI of its own.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This and the other forwarders below rely on onCreate having already assigned iGama.
        iGama.onDestroy(UnityPlayer.currentActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        iGama.onPause(UnityPlayer.currentActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        iGama.onResume(UnityPlayer.currentActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        iGama.onStop(UnityPlayer.currentActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        iGama.onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Fragment has no window-focus callback of its own, so this arrives through
        // IOnWindowFocusListenable.
        iGama.onWindowFocusChanged(UnityPlayer.currentActivity, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        iGama.onRequestPermissionsResult(UnityPlayer.currentActivity, requestCode, permissions,
                grantResults);
    }

    private void login(ILoginCallBack loginCallBack) {
        iGama.login(UnityPlayer.currentActivity, loginCallBack);
    }

    private void registerRoleInfo(String gServerId, String gServerName, String gRoleId,
                                  String gRoleName, String gRoleLevel, String gPartyName) {
        iGama.registerRoleInfo(UnityPlayer.currentActivity, gServerId, gServerName, gRoleId
                , gRoleName, gRoleLevel, gPartyName);
    }

    private void pay(String gGoodsId, String gGoodsName, String gGoodsPrice, IPayListener
            iPayListener) {
        // The payment type is always GOOGLE, whatever the caller wants.
        iGama.pay(UnityPlayer.currentActivity, SPayType.GOOGLE, gGoodsId, gGoodsName,
                gGoodsPrice, iPayListener);
    }

    private void share(String thirdPartyType, String gTitle, String gContent, String gImag,
                       ISdkCallBack iSdkCallBack) {

        // thirdPartyType must be an exact GamaThirdPartyType constant name, or valueOf throws.
        iGama.gamaShare(UnityPlayer.currentActivity, GamaThirdPartyType.valueOf(thirdPartyType),
                gTitle, gContent, gImag, iSdkCallBack);
    }

    private void openWebPage(String gamaOpenWebType, String gamaOpenWebUrl,
                             ISdkCallBack iSdkCallBack) {
        iGama.openWebPage(UnityPlayer.currentActivity, GamaOpenWebType.valueOf(gamaOpenWebType),
                gamaOpenWebUrl, iSdkCallBack);
    }

    private boolean shouldShareWithType(String thirdPartyType) {
        return iGama.gamaShouldShareWithType(UnityPlayer.currentActivity,
                GamaThirdPartyType.valueOf(thirdPartyType));
    }

    private void track(String eventCode,
                       Map<String, Object> eventValue,
                       Set<GamaAdsConstant.GamaEventReportChannel> channels) {
        iGama.gamaTrack(UnityPlayer.currentActivity, eventCode, eventValue, channels);
    }

    private void queryProductDetail(String[] productIds, QueryProductListener queryProductListener) {
        // The list is a fixed-size view backed by the given array.
        List<String> productIdsList = Arrays.asList(productIds);
        iGama.gamaQueryProductDetail(UnityPlayer.currentActivity, SPayType.GOOGLE, productIdsList,

                new GamaQueryProductListener() {
                    @Override
                    public void onQueryResult(Map<String, SkuDetails> skuDetailsMap) {
                        // The result order follows the map's iteration order, not the order of
                        // productIds. An empty map produces an empty array.
                        List<String> resultDetailsList = new ArrayList<>();
                        for (SkuDetails sku : skuDetailsMap.values()) {
                            String detail = sku.toString();
                            // Only the first occurrence is removed. For example, a toString of
                            // "SkuDetails:X" reaches the caller as "X".
                            detail = detail.replaceFirst("SkuDetails:", "");
                            resultDetailsList.add(detail);
                        }
                        queryProductListener.onQueryResult(resultDetailsList.toArray(new String[0]));
                    }
                });
    }

    private void openCafeHome() {
        iGama.gamaOpenCafeHome(UnityPlayer.currentActivity);

    }

    private void openPlatform() {
        iGama.openPlatform(UnityPlayer.currentActivity);
    }
}
