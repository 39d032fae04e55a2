/*
 * Serializable carrier for a checkout order. Plain getters and setters hold the customer,
 * delivery, payment, voucher and tracking values, and two derived methods turn the product list
 * into ';'-separated strings. Both derived methods walk products in list order and emit one slot
 * per cart line, so the remark at position n belongs to the product at position n of the formatted
 * order. Nothing is validated or copied: setters store what they get and getters hand back the
 * stored objects, including the product list itself.
 */
package com.telvinor.android.deprecateddata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order as the checkout sends it; the payment and success pages get it through their intents.
 */
public class Order implements Serializable {

    /**
     * The fixed version id lets an order written into an intent be read back by the same class
     * without relying on a computed default. Objects held in the Address, Product and PaymentUrl
     * fields must themselves be serializable, or writing a non-null one fails.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String companyName;
    private Address address;
    private String eMail;
    private String deliveryTime;
    private String paymentPart;
    private String paymentMethod;
    private String bankId;
    private String remarks;
    /**
     * Getter and setter share this list by reference, so adding or removing products through
     * getProducts changes what both derived methods produce. Null is allowed, and each derived
     * method checks for it.
     */
    private ArrayList<Product> products;
    private String foodTrackerId;
    private String newsLetter;
    private String restaurantId;
    private String voucherCode;
    private String voucherName;
    private String deliveryMethod;
    private String takeawayPaySpecifications;
    private String takeawayPayNumber;
    private String foodTrackUrl;
    private String shareFoodTrackUrl;
    private String uniquePaymentId;
    private String orderNumber;
    private String cid;
    private String orderInformation;
    private PaymentUrl paymentUrl;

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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPaymentPart() {
        return paymentPart;
    }

    public void setPaymentPart(String paymentPart) {
        this.paymentPart = paymentPart;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public String getFoodTrackerId() {
        return foodTrackerId;
    }

    public void setFoodTrackerId(String foodTrackerId) {
        this.foodTrackerId = foodTrackerId;
    }

    public String getNewsLetter() {
        return newsLetter;
    }

    public void setNewsLetter(String newsLetter) {
        this.newsLetter = newsLetter;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getTakeawayPaySpecifications() {
        return takeawayPaySpecifications;
    }

    public void setTakeawayPaySpecifications(String takeawayPaySpecifications) {
        this.takeawayPaySpecifications = takeawayPaySpecifications;
    }

    public String getTakeawayPayNumber() {
        return takeawayPayNumber;
    }

    public void setTakeawayPayNumber(String takeawayPayNumber) {
        this.takeawayPayNumber = takeawayPayNumber;
    }

    public String getFoodTrackUrl() {
        return foodTrackUrl;
    }

    public void setFoodTrackUrl(String foodTrackUrl) {
        this.foodTrackUrl = foodTrackUrl;
    }

    public String getShareFoodTrackUrl() {
        return shareFoodTrackUrl;
    }

    public void setShareFoodTrackUrl(String shareFoodTrackUrl) {
        this.shareFoodTrackUrl = shareFoodTrackUrl;
    }

    public String getUniquePaymentId() {
        return uniquePaymentId;
    }

    public void setUniquePaymentId(String uniquePaymentId) {
        this.uniquePaymentId = uniquePaymentId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOrderInformation() {
        return orderInformation;
    }

    public void setOrderInformation(String orderInformation) {
        this.orderInformation = orderInformation;
    }

    public PaymentUrl getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(PaymentUrl paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    /**
     * One entry per cart line, separated by ";": the size id followed by the choice ids, separated
     * by ",". For example "12,5,7;30;30" is size 12 with choices 5 and 7, then size 30 twice.
     */
    public String getFormattedOrder() {
        // The empty builder doubles as the result for a null or empty product list, which yields
        // an empty string rather than null.
        StringBuilder builder = new StringBuilder();
        if (products != null) {
            for (Product product : products) {
                // A separator goes before every entry except the first, so the string never starts
                // or ends with ';': two products give 'a;b'.
                if (builder.length() > 0) {
                    builder.append(";");
                }
                // Each product supplies its own size-and-choices segment; this method only joins
                // them.
                builder.append(product.getProductAndChoicesIds());
            }
        }
        return builder.toString();
    }

    /**
     * The product remarks in the order of getFormattedOrder, one entry per cart line separated by
     * ";" (empty for a line without remark). Null when no product has a remark.
     */
    public String getProductRemarks() {
        // A missing list is reported the same way as a list without remarks, as null.
        if (products == null) {
            return null;
        }
        boolean hasRemark = false;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < products.size(); i++) {
            String remark = products.get(i).getRemark();
            // A separator is added for every line after the first, even when that line's remark is
            // empty, which keeps slot positions aligned with getFormattedOrder.
            if (i > 0) {
                builder.append(";");
            }
            // Null and empty remarks both leave the slot empty and do not count as a remark.
            if (remark != null && !remark.isEmpty()) {
                builder.append(remark);
                hasRemark = true;
            }
        }
        // For remarks null, 'no onions' and '', the builder holds ';no onions;' and hasRemark is
        // true, so that string is returned. When every remark is null or empty, or the list is
        // empty, the result is null instead of ';;'.
        return hasRemark ? builder.toString() : null;
    }

}
