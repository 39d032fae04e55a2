/*
 * Holds a delivery address as mutable fields with plain accessors. getExtraAddressJSON packs the
 * optional extra details, such as company, flat, entrance or floor, into one JSON string, while
 * street, house number, postcode, city, phone and coordinates are left out of it.
 */
package com.telvinor.android.deprecateddata;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The delivery address of an order.
 */
public class Address implements Serializable {
    /**
     * A fixed version id, so serialized addresses stay readable after field changes that Java
     * serialization treats as compatible.
     */
    private static final long serialVersionUID = 1L;
    private String id, street, houseNumber, postcode, city, phonenumber, flatNumber, entrance, stock, door, accessCode, intercom, floor, companyName, apartmentName;
    /**
     * Primitive doubles, so an address whose coordinates were never set reads as 0.0, 0.0 rather
     * than null.
     */
    private double latitude, longitude;
    private DeliveryArea deliveryArea;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public void setFlatNumber(String flatNumber) {
        this.flatNumber = flatNumber;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getDoor() {
        return door;
    }

    public void setDoor(String door) {
        this.door = door;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getIntercom() {
        return intercom;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public void setApartmentName(String apartmentName) {
        this.apartmentName = apartmentName;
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

    public DeliveryArea getDeliveryArea() {
        return deliveryArea;
    }

    public void setDeliveryArea(DeliveryArea deliveryArea) {
        this.deliveryArea = deliveryArea;
    }

    /**
     * The filled extra address fields as a JSON object, or "" when none is filled.
     */
    public String getExtraAddressJSON(String countryCode) {
        // Keys are lower-case without separators; for example, companyName "Acme" and floor "3",
        // with the other fields empty, give an object holding "companyname":"Acme" and
        // "floor":"3".
        JSONObject json = new JSONObject();
        try {
            putIfFilled(json, "companyname", companyName);
            putIfFilled(json, "flatnumber", flatNumber);
            putIfFilled(json, "apartmentname", apartmentName);
            putIfFilled(json, "accesscode", accessCode);
            putIfFilled(json, "entrance", entrance);
            putIfFilled(json, "stock", stock);
            putIfFilled(json, "door", door);
            putIfFilled(json, "floor", floor);
            putIfFilled(json, "intercom", intercom);
        } catch (JSONException e) {
            return "";
        }
        // An empty object becomes "" rather than "{}", so callers can test for no extras with a
        // string check.
        return json.length() == 0 ? "" : json.toString();
    }

    /**
     * Null and "" count as not filled and leave the key out; whitespace such as " " counts as
     * filled and is stored as it is.
     */
    private void putIfFilled(JSONObject json, String key, String value) throws JSONException {
        if (value != null && !value.isEmpty()) {
            json.put(key, value);
        }
    }
}
