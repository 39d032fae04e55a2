// Stand-in for the Accengage SDK's InApp message (com.ad4screen.sdk, which no registry serves): parameters and the layout it fills.
package com.ad4screen.sdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * Holds the parameters and layout it is given; dismiss only removes the layout from a ViewGroup
 * parent.
 */
public final class InApp {

    private final HashMap<String, String> displayParameters;
    private final HashMap<String, String> customParameters;
    private final FrameLayout layout;

    public InApp(HashMap<String, String> displayParameters, HashMap<String, String> customParameters, FrameLayout layout) {
        this.displayParameters = displayParameters;
        this.customParameters = customParameters;
        this.layout = layout;
    }

    public HashMap<String, String> getDisplayParameters() {
        return displayParameters;
    }

    public HashMap<String, String> getCustomParameters() {
        return customParameters;
    }

    public FrameLayout getLayout() {
        return layout;
    }

    public void dismiss() {
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
