// Stand-in for the Unity host's activity: a FragmentActivity that sets UnityPlayer.currentActivity
// and hands window focus, activity results and permission results to the plug-in fragments.
package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xiibraves.unityplayer.IOnActivityResult;
import com.xiibraves.unityplayer.IOnWindowFocusListenable;

public class UnityPlayerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this assignment is made here, whereas Unity's own UnityPlayerActivity also creates
        // a UnityPlayer view and sets it as the content view.
        UnityPlayer.currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IOnWindowFocusListenable) {
                ((IOnWindowFocusListenable) fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IOnActivityResult) {
                ((IOnActivityResult) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IOnActivityResult) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
