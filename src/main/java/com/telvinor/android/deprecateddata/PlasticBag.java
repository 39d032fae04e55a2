/*
 * Models a carrier bag charge: how many bags an order needs, based on its amount and product
 * count, and what those bags cost for an order mode. The count from getNumberOfBags feeds
 * getBagsPrice, which multiplies it by the delivery or pickup price.
 */
package com.telvinor.android.deprecateddata;

import com.telvinor.android.repositories.enums.OrderMode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;

public class PlasticBag implements Serializable {
    public static final String plasticBag = "{plasticBag}";

    private String deliveryMethod, name, description;
    private BigDecimal deliveryPrice, pickupPrice, eachAmount = null;
    private String id;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BigDecimal getEachAmount() {
        return eachAmount;
    }

    public void setEachAmount(BigDecimal eachAmount) {
        this.eachAmount = eachAmount;
    }

    /**
     * eachAmount is the amount one bag covers, and it must be set before this is called. Any order
     * with at least one product gets at least one bag, and otherwise the quotient is rounded up.
     * Example: amount 25 with eachAmount 10 gives 2.5, so 3 bags. Amount 5 gives 0.5, which
     * truncates to 0, so 1 bag. Zero products give 0, and an eachAmount of zero also yields one
     * bag.
     */
    public int getNumberOfBags(BigDecimal amount, int numberOfProducts) {
        int numberOfBags = 0;
        if(eachAmount.compareTo(BigDecimal.ZERO) > 0) {
            numberOfBags = amount.divide(eachAmount, MathContext.DECIMAL64).intValue();
        }
        if (numberOfProducts >= 1 && numberOfBags == 0) {
            return 1;
        }else if(numberOfProducts >= 1){
            return (int)Math.ceil(amount.divide(eachAmount, MathContext.DECIMAL64).doubleValue());
        }else {
            return 0;
        }
    }

    public BigDecimal getBagsPrice(OrderMode orderMode, int numberOfBags){
        MathContext mc = new MathContext(2);
        BigDecimal bagsPrice;
        // Only PICKUP uses the pickup price, while DELIVERY and DELIVERY_AND_PICKUP both charge
        // the delivery price, so the matching price must be non-null.
        if (orderMode == OrderMode.PICKUP) {
            bagsPrice = pickupPrice.multiply(new BigDecimal(numberOfBags));
        } else {
            bagsPrice = deliveryPrice.multiply(new BigDecimal(numberOfBags));
        }
        return bagsPrice;
    }
}
