package com.telvinor.android.deprecateddata;

import java.io.Serializable;

/**
 * The delivery area (sub-area) of the chosen location. Stored with favourites as JSON by Gson.
 */
public class DeliveryArea implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasName() {
        return name != null && !name.isEmpty();
    }
}
