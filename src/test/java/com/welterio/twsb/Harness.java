/*
 * Base for the Robolectric tests. Before each test it clears the shared user data, starts
 * UnityPlayerActivity and the platform server, and starts the plug-in fragment, waiting until it
 * resumes; after each test it tears the activity and server down. call() reaches plug-in methods
 * by name, recorder() proxies write every callback into the shared calls list, and settle() lets
 * background requests finish while the main looper runs.
 */
package com.welterio.twsb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prilevio.data.login.ILoginCallBack;
import com.prilevio.plat.bean.PlatDataManager;
import com.prilevio.twsb.GamaPluginFragment;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected ActivityController<UnityPlayerActivity> unity;
    protected final List<String> calls = new ArrayList<>();

    @Before
    public void startUnity() throws Exception {
        // User data is reset to a null id and token, so every test begins logged out.
        PlatDataManager.getInstanse().setUserData(new PlatDataManager.UserData(null, null));
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        PlatformServer.start(unity.get().getString(R.string.efun_pd_platform_url));
        GamaPluginFragment.start("zh_TW");
        settle(() -> GamaPluginFragment.instance.isResumed());
    }

    @After
    public void stopUnity() {
        // Some tests destroy the activity themselves, and a second destroy is skipped.
        if (!unity.get().isDestroyed()) {
            unity.pause().stop().destroy();
        }
        PlatformServer.stop();
    }

    /** Calls a plug-in method by name, as Unity does. */
    protected Object call(String name, Object... args) throws Exception {
        // Picks the first method with that name, so overloads aren't told apart and the arguments
        // must fit that one.
        Method method = Arrays.stream(GamaPluginFragment.class.getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst().get();
        method.setAccessible(true);
        return method.invoke(GamaPluginFragment.instance, args);
    }

    protected <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // No-argument calls record "name[]", and deepToString prints arrays inside arguments
            // too, e.g. "onPayFinish[false, twsb_gem_60]".
            calls.add(method.getName() + (args == null ? "[]" : Arrays.deepToString(args)));
            return null;
        }));
    }

    protected void login() throws Exception {
        int before = calls.size();
        call("login", recorder(ILoginCallBack.class));
        // Waits for the login callback to add a new entry, whatever its result.
        settle(() -> calls.size() > before);
    }

    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(unity.get().getWindowManager())).getViews();
    }

    /** Runs the main thread until done, while requests finish on theirs. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; the final idle runs whatever the last
        // check left queued.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
