/*
 * Pairs a Discount with the BigDecimal price it produces, as a mutable holder. Equality and hash
 * both depend on the discount and the price together, so two holders match only when both parts
 * match.
 */
package com.telvinor.android.deprecateddata;

import java.math.BigDecimal;
import java.util.Objects;

public class ActiveDiscount {

    private Discount discount;
    private BigDecimal discount_price;

    public ActiveDiscount(Discount discount, BigDecimal price) {
        this.discount = discount;
        this.discount_price = price;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public BigDecimal getDiscountPrice() {
        return discount_price;
    }

    /**
     * Stores the discounted price. Null is accepted and is compared with Objects.equals.
     */
    public void setDiscountPrice(BigDecimal priceList) {
        this.discount_price = priceList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActiveDiscount that = (ActiveDiscount) o;
        return Objects.equals(discount, that.discount) &&
                Objects.equals(discount_price, that.discount_price);
    }

    @Override
    public int hashCode() {

        return Objects.hash(discount, discount_price);
    }
}
