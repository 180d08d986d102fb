/*
 * A RelativeLayout that passes each configuration change it receives, such as a rotation, to one
 * optional listener once the framework's own handling has run.
 */
package com.prilevio.floatview.window.view;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

public class EEEBaseRelativeLayout extends RelativeLayout {

    public interface ConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfiguration);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null stops forwarding.
     */
    private ConfigurationChangedListener changedListener;

    public EEEBaseRelativeLayout(Context context) {
        super(context);
    }

    public void setChangedListener(ConfigurationChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (changedListener != null) {
            changedListener.onConfigurationChanged(newConfig);
        }
    }
}
