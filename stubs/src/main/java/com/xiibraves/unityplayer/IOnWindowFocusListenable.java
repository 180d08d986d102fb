// Stand-in for the Unity host's focus interface: its activity calls it on fragments that implement it.
package com.xiibraves.unityplayer;

public interface IOnWindowFocusListenable {
    void onWindowFocusChanged(boolean hasFocus);
}
