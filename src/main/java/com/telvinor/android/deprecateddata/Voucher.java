/*
 * Serializable holder for a checked voucher's code, type, texts, validity dates, product id and
 * five money amounts. copy produces a duplicate whose fields can be reassigned without affecting
 * the original.
 */
package com.telvinor.android.deprecateddata;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A checked voucher: type "1" is a credit, type "2" a percentage discount.
 */
public class Voucher implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Dates are kept as plain strings, with no parsing or format check here.
     */
    private String voucherCode, type, name, voucherDescription, startDate, endDate, productId;
    /**
     * Amounts start at BigDecimal.ZERO, so arithmetic on an amount that was never set works
     * without null checks. Passing null to a setter brings null back.
     */
    private BigDecimal discountAmount = BigDecimal.ZERO, discountPercentage = BigDecimal.ZERO, minimumAmount = BigDecimal.ZERO, initialCredit = BigDecimal.ZERO, currentCredit = BigDecimal.ZERO;

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVoucherDescription() {
        return voucherDescription;
    }

    public void setVoucherDescription(String voucherDescription) {
        this.voucherDescription = voucherDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public BigDecimal getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(BigDecimal discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public BigDecimal getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(BigDecimal minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public BigDecimal getInitialCredit() {
        return initialCredit;
    }

    public void setInitialCredit(BigDecimal initialCredit) {
        this.initialCredit = initialCredit;
    }

    public BigDecimal getCurrentCredit() {
        return currentCredit;
    }

    public void setCurrentCredit(BigDecimal currentCredit) {
        this.currentCredit = currentCredit;
    }

    /**
     * Field-by-field shallow copy. Strings and BigDecimals are immutable, so sharing them means
     * neither object can change a value the other sees. Reassigning a field on the copy, for
     * example setCurrentCredit(new BigDecimal("5")), leaves the original's current credit as it
     * was.
     */
    public Voucher copy() {
        Voucher copy = new Voucher();
        copy.voucherCode = voucherCode;
        copy.type = type;
        copy.name = name;
        copy.voucherDescription = voucherDescription;
        copy.startDate = startDate;
        copy.endDate = endDate;
        copy.productId = productId;
        // Amounts are copied as references, including any null set earlier, so a copy of a voucher
        // with a null amount keeps that null.
        copy.discountAmount = discountAmount;
        copy.discountPercentage = discountPercentage;
        copy.minimumAmount = minimumAmount;
        copy.initialCredit = initialCredit;
        copy.currentCredit = currentCredit;
        return copy;
    }
}
