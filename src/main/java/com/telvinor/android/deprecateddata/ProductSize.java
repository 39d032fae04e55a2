/*
 * Serializable value for one product size. getPrice picks the delivery or pickup price for an
 * order mode, and getOrderMode turns the stored numeric deliveryMethod string into an OrderMode.
 * equals and hashCode compare sizes by id, name, method, both prices and the minimum flag.
 */
package com.telvinor.android.deprecateddata;

import com.telvinor.android.repositories.enums.OrderMode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One size of a product, with a price per order mode.
 */
public class ProductSize implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sizeid, name, deliveryMethod;
    private BigDecimal deliveryPrice, pickupPrice;
    private boolean isExcludedFromMinimum;
    /**
     * Only settable here and left out of equals and hashCode, so two sizes that differ only in
     * side dishes compare equal.
     */
    private ArrayList<?> sidedishesList;

    public String getSizeid() {
        return sizeid;
    }

    public void setSizeid(String sizeid) {
        this.sizeid = sizeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public BigDecimal getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(BigDecimal deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public BigDecimal getPickupPrice() {
        return pickupPrice;
    }

    public void setPickupPrice(BigDecimal pickupPrice) {
        this.pickupPrice = pickupPrice;
    }

    public void setSidedishesList(ArrayList<?> sidedishesList) {
        this.sidedishesList = sidedishesList;
    }

    public boolean isExcludedFromMinimum() {
        return isExcludedFromMinimum;
    }

    public void setExcludedFromMinimum(boolean excludedFromMinimum) {
        isExcludedFromMinimum = excludedFromMinimum;
    }

    public BigDecimal getPrice(OrderMode orderMode) {
        // The price is picked by an identity check against DELIVERY. Every other mode, including a
        // null mode, falls through to the pickup price, and a missing price reads as zero rather
        // than null.
        if (orderMode == OrderMode.DELIVERY) {
            return this.deliveryPrice == null ? BigDecimal.ZERO : this.deliveryPrice;
        } else {
            return this.pickupPrice == null ? BigDecimal.ZERO : this.pickupPrice;
        }
    }

    public OrderMode getOrderMode() {
        // A null method maps to DELIVERY_AND_PICKUP. Otherwise the string must parse as an int:
        // '1' is passed to OrderMode.getValue as 1, while a non-numeric value throws
        // NumberFormatException.
        return deliveryMethod == null ? OrderMode.DELIVERY_AND_PICKUP : OrderMode.getValue(Integer.parseInt(deliveryMethod));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductSize size = (ProductSize) o;

        if (isExcludedFromMinimum != size.isExcludedFromMinimum) return false;
        if (sizeid != null ? !sizeid.equals(size.sizeid) : size.sizeid != null) return false;
        if (name != null ? !name.equals(size.name) : size.name != null) return false;
        if (deliveryMethod != null ? !deliveryMethod.equals(size.deliveryMethod) : size.deliveryMethod != null)
            return false;
        // BigDecimal equality includes scale, so a price of 2.0 and one of 2.00 make two sizes
        // unequal even though the amounts match.
        if (deliveryPrice != null ? !deliveryPrice.equals(size.deliveryPrice) : size.deliveryPrice != null)
            return false;
        return pickupPrice != null ? pickupPrice.equals(size.pickupPrice) : size.pickupPrice == null;
    }

    @Override
    public int hashCode() {
        // The hash mixes the same six fields as equals with the usual factor of 31, so equal sizes
        // hash alike. BigDecimal hashes also depend on scale, which matches equals.
        int result = sizeid != null ? sizeid.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (deliveryMethod != null ? deliveryMethod.hashCode() : 0);
        result = 31 * result + (deliveryPrice != null ? deliveryPrice.hashCode() : 0);
        result = 31 * result + (pickupPrice != null ? pickupPrice.hashCode() : 0);
        result = 31 * result + (isExcludedFromMinimum ? 1 : 0);
        return result;
    }
}
