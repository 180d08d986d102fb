// Stand-in for Unity's side of the plug-in, on a Robolectric device: it calls the plug-in by name
// as Unity does, with callbacks that print as AndroidJavaProxy would (usage: README).
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.prilevio.twsb.GamaPluginFragment;
import com.welterio.twsb.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    public static void main(String[] args) {
        System.setProperty("unity.args", String.join("\n", args));
        JUnitCore core = new JUnitCore();
        core.addListener(new org.junit.internal.TextListener(System.out));
        System.exit(core.run(UnityStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Deque<String> args = new ArrayDeque<>(Arrays.asList(System.getProperty("unity.args", "zh_TW").split("\n")));
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        PlatformServer.start(activity.getString(R.string.efun_pd_platform_url));
        List<View> windows = new ArrayList<>();
        try {
            GamaPluginFragment.start(args.pop());
            shadowOf(Looper.getMainLooper()).idle();
            while (!args.isEmpty()) {
                String name = args.pop();
                System.out.println("> " + name);
                call(name, args);
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
                for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    System.out.println("  started " + intent + " " + intent.getExtras());
                }
                for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
                    if (!windows.contains(window) && window != activity.getWindow().getDecorView()) {
                        windows.add(window);
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                        System.out.println("  window " + window.getClass().getSimpleName() + " at " + params.x + "," + params.y);
                    }
                }
            }
        } finally {
            PlatformServer.stop();
        }
    }

    private static void call(String name, Deque<String> args) throws Exception {
        // This takes the first declared method with this name and ignores the argument types,
        // unlike Unity's AndroidJavaObject.Call, which picks the overload whose JNI signature
        // matches the C# arguments.
        Method method = Arrays.stream(GamaPluginFragment.class.getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst().get();
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Map.class) {
                values[i] = Arrays.stream(args.pop().split(",")).collect(Collectors.toMap(p -> p.split("=")[0], p -> p.split("=")[1]));
            } else if (types[i] == Set.class) {
                Class type = (Class) ((ParameterizedType) method.getGenericParameterTypes()[i]).getActualTypeArguments()[0];
                values[i] = Arrays.stream(args.pop().split(",")).map(c -> Enum.valueOf(type, c)).collect(Collectors.toSet());
            } else if (types[i].isInterface()) {
                values[i] = Proxy.newProxyInstance(types[i].getClassLoader(), new Class<?>[] {types[i]}, (proxy, callback, a) -> {
                    System.out.println("  callback " + callback.getName() + (a == null ? "[]" : Arrays.deepToString(a)));
                    return null;
                });
            } else {
                // Every other parameter gets the raw string, so an int or boolean parameter makes
                // invoke throw IllegalArgumentException, whereas Unity passes C# numbers and
                // booleans through JNI as those types.
                values[i] = types[i] == String[].class ? args.pop().split(",") : args.pop();
            }
        }
        method.setAccessible(true);
        Object result = method.invoke(GamaPluginFragment.instance, values);
        if (result != null) {
            System.out.println("  returned " + result);
        }
    }
}
