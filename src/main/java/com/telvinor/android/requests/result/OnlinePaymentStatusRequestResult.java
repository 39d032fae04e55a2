/*
 * Holds the order and restaurant details of a payment status reply, filled through setters by
 * whatever reads the reply. It shares orderNumber, clientId, orderId and cid with
 * OrderRequestResult and adds the restaurant name and franchise and a payment reference. Unset
 * strings stay null.
 */
package com.telvinor.android.requests.result;

/**
 * Result of a payment status request for a paid order.
 */
public class OnlinePaymentStatusRequestResult extends RequestResult {

	private String orderNumber;
	private String clientId;
	private String restaurantName;
	private String restaurantFranchise;
	/**
	 * An int, unlike the other identifiers, so it reads 0 until set.
	 */
	private int paymentReference;
	private String orderId;
	private String cid;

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

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	public String getRestaurantFranchise() {
		return restaurantFranchise;
	}

	public void setRestaurantFranchise(String restaurantFranchise) {
		this.restaurantFranchise = restaurantFranchise;
	}

	public int getPaymentReference() {
		return paymentReference;
	}

	public void setPaymentReference(int paymentReference) {
		this.paymentReference = paymentReference;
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

}
