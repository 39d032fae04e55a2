/*
 * Holds the order number, ids and tracking links returned when an order is placed, set through
 * setters and read with getters. It has the same orderNumber, clientId, orderId and cid as
 * OnlinePaymentStatusRequestResult and adds two tracker URLs. Every field is a string and stays
 * null until set.
 */
package com.telvinor.android.requests.result;

/**
 * Result of a placed order (placeorder, or reserveorder for voucher and allowance payments).
 */
public class OrderRequestResult extends RequestResult {

	private String orderNumber;
	private String clientId;
	private String foodTrackerUrl;
	private String orderId;
	private String cid;
	/**
	 * Kept separate from foodTrackerUrl; each is stored as it is set.
	 */
	private String shareFoodTrackUrl;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getFoodTrackerUrl() {
		return foodTrackerUrl;
	}

	public void setFoodTrackerUrl(String foodTrackerUrl) {
		this.foodTrackerUrl = foodTrackerUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getShareFoodTrackUrl() {
		return shareFoodTrackUrl;
	}

	public void setShareFoodTrackUrl(String shareFoodTrackUrl) {
		this.shareFoodTrackUrl = shareFoodTrackUrl;
	}

}
