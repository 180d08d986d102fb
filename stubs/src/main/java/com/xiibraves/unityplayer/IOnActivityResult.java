// Stand-in for the Unity host's result interface: its activity hands activity results (and
// permission results) to fragments that implement it.
package com.xiibraves.unityplayer;

import android.content.Intent;

public interface IOnActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
