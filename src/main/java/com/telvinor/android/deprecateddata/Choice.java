/*
 * Holds one selectable product option with an id, a name, separate delivery and pickup prices, and
 * a flag that keeps it out of the order minimum. getPrice picks the price for an order mode.
 * equals and hashCode compare all five fields null-safely, so choices can be matched inside
 * product lists.
 */
package com.telvinor.android.deprecateddata;

import com.telvinor.android.repositories.enums.OrderMode;

import java.io.Serializable;
import java.math.BigDecimal;

public class Choice implements Serializable {
    private static final long serialVersionUID = 36240174949325516L;
    private BigDecimal deliveryPrice, pickupPrice;
    private String choiceid, name;
    private boolean isExcludedFromMinimum;

    public void setChoiceID(String choiceid) {
        this.choiceid = choiceid;
    }

    public String getChoiceID() {
        return choiceid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }


    public void setDeliveryPrice(BigDecimal deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }


    public BigDecimal getDeliveryPrice() {
        return deliveryPrice;
    }

    public BigDecimal getPickupPrice() {
        return pickupPrice;
    }

    public void setPickupPrice(BigDecimal pickupPrice) {
        this.pickupPrice = pickupPrice;
    }

    /**
     * Only DELIVERY selects the delivery price, and every other mode, including
     * DELIVERY_AND_PICKUP, uses the pickup price. A missing price counts as zero, so a choice
     * whose deliveryPrice is null adds 0 to a delivery total instead of failing.
     */
    public BigDecimal getPrice(OrderMode orderMode) {
        if (orderMode == OrderMode.DELIVERY) {
            return this.deliveryPrice == null ? BigDecimal.ZERO : this.deliveryPrice;
        } else {
            return this.pickupPrice == null ? BigDecimal.ZERO : this.pickupPrice;
        }
    }

    public boolean isExcludedFromMinimum() {
        return isExcludedFromMinimum;
    }

    public void setExcludedFromMinimum(boolean excludedFromMinimum) {
        isExcludedFromMinimum = excludedFromMinimum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Choice choice = (Choice) o;

        if (isExcludedFromMinimum != choice.isExcludedFromMinimum) return false;
        if (name != null ? !name.equals(choice.name) : choice.name != null) return false;
        if (choiceid != null ? !choiceid.equals(choice.choiceid) : choice.choiceid != null)
            return false;
        // BigDecimal.equals also compares scale, so prices of 1.0 and 1.00 make two choices
        // unequal.
        if (deliveryPrice != null ? !deliveryPrice.equals(choice.deliveryPrice) : choice.deliveryPrice != null)
            return false;
        return pickupPrice != null ? pickupPrice.equals(choice.pickupPrice) : choice.pickupPrice == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals checks, so equal choices always hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (choiceid != null ? choiceid.hashCode() : 0);
        result = 31 * result + (deliveryPrice != null ? deliveryPrice.hashCode() : 0);
        result = 31 * result + (pickupPrice != null ? pickupPrice.hashCode() : 0);
        result = 31 * result + (isExcludedFromMinimum ? 1 : 0);
        return result;
    }
}
