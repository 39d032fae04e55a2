/*
 * Plain mutable holder for one location: six text fields describing the address and a
 * latitude/longitude pair. Each field is read and written through its own getter and setter, with
 * no checks and no derived values.
 */
package com.telvinor.android.deprecateddata;

/**
 * A location as the old address history kept it in shared preferences.
 */
public class NominatimResult {
    /**
     * Text fields start as null and stay null until set, so code reading an entry that never
     * stored, say, a house number must handle null.
     */
    private String country, postalcode, formattedAddress, street, housenumber, type;
    /**
     * Coordinates are primitives, so an unset one reads as 0.0 rather than null and cannot be told
     * apart from a real zero.
     */
    private double latitude, longitude;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHousenumber() {
        return housenumber;
    }

    public void setHousenumber(String housenumber) {
        this.housenumber = housenumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
