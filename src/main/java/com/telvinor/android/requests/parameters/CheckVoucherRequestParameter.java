/*
 * Plain holder that the caller fills through setters and the request code reads through getters.
 * getParameters joins all six fields in declaration order into one line for the error log.
 */
package com.telvinor.android.requests.parameters;

/**
 * Holds the voucher code to check with the restaurant, customer and basket it is meant for.
 */
public class CheckVoucherRequestParameter implements RequestParameter {

	private String voucherCode;
	private String siteCode;
	private String restaurantId;
	private String emailAddress;
	private String customerId;
	/**
	 * A single string, not a list, so the caller joins the ids before setting it.
	 */
	private String productIds;

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getProductIds() {
		return productIds;
	}

	public void setProductIds(String productIds) {
		this.productIds = productIds;
	}

	@Override
	public String getParameters() {
		// String concatenation writes unset fields as "null", e.g. with only the code ABC set this
		// gives CheckVoucherRequestParameter(ABC, null, null, null, null, null).
		return "CheckVoucherRequestParameter(" + voucherCode + ", " + siteCode + ", " + restaurantId + ", "
				+ emailAddress + ", " + customerId + ", " + productIds + ")";
	}

}
