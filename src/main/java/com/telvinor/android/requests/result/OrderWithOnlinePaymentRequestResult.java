/*
 * A plain bean. Each of the ten fields has a getter and a setter that read or write it unchanged,
 * with no checks. It inherits the emergency message slot from RequestResult, so one result can
 * carry both. Until a setter runs, the booleans are false and the strings are null. Callers must
 * therefore handle null for any field that was never set.
 */
package com.telvinor.android.requests.result;

/**
 * Result of a reserved order that is paid online: where to pay, and the order data once paid
 * with saved details.
 */
public class OrderWithOnlinePaymentRequestResult extends RequestResult {

	private boolean externalPayment;
	/**
	 * Null until set; nothing here checks that the text is a well-formed URL.
	 */
	private String paymentUrl;
	private String voucherUnFreeze;
	/**
	 * False both when it was set to false and when it was never set, since false is the default.
	 */
	private boolean recurringPaymentSuccessful;
	private String foodTrackerUrl;
	private String shareFoodTrackUrl;
	/**
	 * Kept as text, not a number, so a comparison with a status value has to use equals on
	 * strings.
	 */
	private String paymentStatusId;
	private String orderNumber;
	private String orderInformation;
	private String cid;

	public boolean isExternalPayment() {
		return externalPayment;
	}

	public void setExternalPayment(boolean externalPayment) {
		this.externalPayment = externalPayment;
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

	public void setPaymentUrl(String paymentUrl) {
		this.paymentUrl = paymentUrl;
	}

	public String getVoucherUnFreeze() {
		return voucherUnFreeze;
	}

	public void setVoucherUnFreeze(String voucherUnFreeze) {
		this.voucherUnFreeze = voucherUnFreeze;
	}

	public boolean isRecurringPaymentSuccessful() {
		return recurringPaymentSuccessful;
	}

	public void setRecurringPaymentSuccessful(boolean recurringPaymentSuccessful) {
		this.recurringPaymentSuccessful = recurringPaymentSuccessful;
	}

	public String getFoodTrackerUrl() {
		return foodTrackerUrl;
	}

	public void setFoodTrackerUrl(String foodTrackerUrl) {
		this.foodTrackerUrl = foodTrackerUrl;
	}

	public String getShareFoodTrackUrl() {
		return shareFoodTrackUrl;
	}

	public void setShareFoodTrackUrl(String shareFoodTrackUrl) {
		this.shareFoodTrackUrl = shareFoodTrackUrl;
	}

	public String getPaymentStatusId() {
		return paymentStatusId;
	}

	public void setPaymentStatusId(String paymentStatusId) {
		this.paymentStatusId = paymentStatusId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderInformation() {
		return orderInformation;
	}

	public void setOrderInformation(String orderInformation) {
		this.orderInformation = orderInformation;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
