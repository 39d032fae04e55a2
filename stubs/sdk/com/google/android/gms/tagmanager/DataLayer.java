// Stand-in for Google Tag Manager's DataLayer (play-services-tagmanager, which no registry serves): pushed events go nowhere.
package com.google.android.gms.tagmanager;

import java.util.Map;

public final class DataLayer {

    DataLayer() {
    }

    public void push(Map<String, Object> update) {
    }
}
