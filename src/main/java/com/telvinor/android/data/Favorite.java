/*
 * A read-only record of a favourite restaurant. It has no setters or extra constructors, so its
 * fields hold only what was read back into the instance, and the getters return them unchanged. No
 * serialVersionUID is declared, so Java serialization computes one from the class shape; changing
 * the fields can make previously written instances unreadable.
 */
package com.telvinor.android.data;

import com.telvinor.android.deprecateddata.DeliveryArea;
import com.telvinor.android.repositories.enums.PolygonStatus;

import java.io.Serializable;

/**
 * A favourite restaurant as stored in the legacy favourites file. It is only read back from that
 * file, to be migrated to the favourites database.
 */
public class Favorite implements Serializable {

    /**
     * Fields absent from the stored data stay at their defaults: null for objects, 0.0 for the
     * coordinates and 0 for dateAdded.
     */
    private String id, name, logoURL, address, postcode, currentFormattedAddress, country, grade;
    private PolygonStatus polygonStatus;
    private double latitude, longitude;
    private DeliveryArea deliveryArea;
    private long dateAdded;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PolygonStatus getPolygonStatus() {
        return polygonStatus;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCurrentFormattedAddress() {
        return currentFormattedAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public DeliveryArea getDeliveryArea() {
        return deliveryArea;
    }

    public String getCountry() {
        return country;
    }

    public String getGrade() {
        return grade;
    }

    public long getDateAdded() {
        return dateAdded;
    }
}
