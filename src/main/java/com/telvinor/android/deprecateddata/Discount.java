/*
 * Describes one discount rule as plain fields: its kind (one of the TYPE_ string codes), name,
 * description, prices, percentage, minimum amount, weekday, repeat and side-dish flags, groups of
 * ids, and the order mode it applies to. The constructor fills in defaults and the setters
 * overwrite them. equals and hashCode cover every field, so equal rules compare and hash alike,
 * for example when they are held inside ActiveDiscount.
 */
package com.telvinor.android.deprecateddata;

import com.google.android.gms.common.util.CollectionUtils;
import com.telvinor.android.repositories.enums.OrderMode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class Discount implements Serializable {
    /**
     * These codes are compared against the type field. They are strings, not ints, so type must
     * hold exactly the same text.
     */
    public static final String TYPE_PRODUCT = "1";
    public static final String TYPE_NTH_PRODUCT = "2";
    public static final String TYPE_COMBINATION = "3";
    public static final String TYPE_ORDER = "4";
    private static final long serialVersionUID = 288947699812152132L;
    private String type, name, description, product_number, weekday;
    private BigDecimal price, percentage, minimumamount, amount;
    private boolean repeat, calculate_sidedishes;
    private List<List<String>> id_groups;
    private OrderMode orderMode;

    public Discount() {
        super();
        type = null;
        name = null;
        description = null;
        price = null;
        amount = null;
        percentage = null;
        product_number = null;
        repeat = false;
        // Side dishes are included by default, while repeat defaults to false.
        calculate_sidedishes = true;
        // Starts as a list holding one empty list rather than as an empty list, so
        // getIDGroups().size() is 1 until setIDGroups replaces it.
        id_groups = CollectionUtils.listOf(CollectionUtils.listOf());
        minimumamount = null;
        // When no order mode is given, the rule applies to both delivery and pickup.
        orderMode = OrderMode.DELIVERY_AND_PICKUP;

    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPrice() {
        return this.price;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }

    public BigDecimal getPercentage() {
        return this.percentage;
    }

    public void setProductNumber(String product_number) {
        this.product_number = product_number;
    }

    public String getProductNumber() {
        return this.product_number;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean repeat() {
        return this.repeat;
    }

    public void setIDGroups(List<List<String>> id_groups) {
        this.id_groups = id_groups;
    }

    public List<List<String>> getIDGroups() {
        return this.id_groups;
    }

    public void setCalculateSideDishes(boolean calculate_sidedishes) {
        this.calculate_sidedishes = calculate_sidedishes;
    }

    public boolean calculateSideDishes() {
        return this.calculate_sidedishes;
    }

    public void setMinimumAmount(BigDecimal minimumamount) {
        this.minimumamount = minimumamount;
    }

    public BigDecimal getMinimumAmount() {
        return minimumamount;
    }

    /**
     * Takes the mode as numeric text and maps it through OrderMode.getValue. A non-numeric or null
     * value makes Integer.parseInt throw NumberFormatException, which leaves orderMode unchanged.
     */
    public void setOrderMode(String value) {
        orderMode = OrderMode.getValue(Integer.parseInt(value));
    }

    public OrderMode getOrderMode() {
        return orderMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Discount discount = (Discount) o;
        // Compares every field, including weekday and orderMode. orderMode uses == because enum
        // constants are singletons, and id_groups is compared group by group through List.equals.
        return repeat == discount.repeat &&
                calculate_sidedishes == discount.calculate_sidedishes &&
                Objects.equals(id_groups, discount.id_groups) &&
                Objects.equals(type, discount.type) &&
                Objects.equals(name, discount.name) &&
                Objects.equals(description, discount.description) &&
                Objects.equals(price, discount.price) &&
                Objects.equals(amount, discount.amount) &&
                Objects.equals(percentage, discount.percentage) &&
                Objects.equals(product_number, discount.product_number) &&
                Objects.equals(minimumamount, discount.minimumamount) &&
                Objects.equals(weekday, discount.weekday) &&
                orderMode == discount.orderMode;
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, which keeps equal rules on equal
        // hashes.
        return Objects.hash(id_groups, type, name, description, price, amount, percentage, product_number, repeat, calculate_sidedishes, minimumamount, weekday, orderMode);
    }
}
