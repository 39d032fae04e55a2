package com.telvinor.android.requests.parameters;

/**
 * Holds the values for an online payment status request. Only the payment method and the unique
 * payment id are read by getParameters.
 */
public class OnlinePaymentStatusRequestParameter implements RequestParameter {
	
	private String paymentMethod;
	private String paymentMethodString;
	private String uniquePaymentId;
	private String userName;
	private String credentials;
	private String saveReference;
	private String googlePayToken;
	
	
	/**
	 * Get the payment method string
	 * @return
	 * 		The payment method string
	 */
	public String getPaymentMethodString() {
		return paymentMethodString;
	}
	
	/**
	 * Set the payment method string
	 * @param paymentMethodString
	 * 		The payment method string
	 */
	public void setPaymentMethodString(String paymentMethodString) {
		this.paymentMethodString = paymentMethodString;
	}

	/**
	 * Get the payment method
	 * @return
	 * 		The payment method
	 */
	public String getPaymentMethod() {
		return paymentMethod;
	}
	
	/**
	 * Set the payment method
	 * @param paymentMethod
	 * 		The payment method
	 */
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	
	/**
	 * Get the payment id
	 * @return
	 * 		The payment id
	 */
	public String getUniquePaymentId() {
		return uniquePaymentId;
	}
	
	/**
	 * Set the payment id
	 * @param uniquePaymentId
	 * 		The payment id
	 */
	public void setUniquePaymentId(String uniquePaymentId) {
		this.uniquePaymentId = uniquePaymentId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the credentials
	 */
	public String getCredentials() {
		return credentials;
	}
	
	/**
	 * @param credentials the credentials to set
	 */
	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}
	
	/**
	 * @return the saveReference
	 */
	public String getSaveReference() {
		return saveReference;
	}

	/**
	 * @param saveReference the saveReference to set
	 */
	public void setSaveReference(String saveReference) {
		this.saveReference = saveReference;
	}

	/**
	 * @return the googlePayToken
	 */
	public String getGooglePayToken() {
		return googlePayToken;
	}

	/**
	 * @param googlePayToken the googlePayToken to set
	 */
	public void setGooglePayToken(String googlePayToken) {
		this.googlePayToken = googlePayToken;
	}


	@Override
	public String getParameters() {
		// Only paymentMethod and uniquePaymentId go into this string; the other fields never
		// appear in it. A field that was never set prints as "null".
		return "OnlinePaymentStatusRequestParameter(" + paymentMethod + ", " + uniquePaymentId + ")";
	}
}
