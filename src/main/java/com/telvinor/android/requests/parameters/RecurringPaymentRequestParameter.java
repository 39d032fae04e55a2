/*
 * Holds what a request about saved payment method details needs: the action, the numeric payment
 * method, the language and the account or guest identity. getParameters writes a log line from the
 * action, payment method, login flag, user name, the country's internal and site codes and the
 * client id; language is not in it either.
 */
package com.telvinor.android.requests.parameters;

import com.telvinor.android.repositories.config.country.Country;

/**
 * Holds a request to get or delete the saved details of a payment method. The country must be
 * set before getParameters is called.
 */
public class RecurringPaymentRequestParameter implements RequestParameter {

	private String language;
	private String action;
	/**
	 * An int with no named values here, 0 until set.
	 */
	private int paymentMethod;
	private boolean loggedIn;
	private String userName;
	private String credentials;
	private Country country;
	private String clientId;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * Unlike OrderRequestParameter, both user name and client id are printed whatever loggedIn is,
	 * e.g. a guest gives (get, 3, false, null, cc, sc, c1).
	 */
	@Override
	public String getParameters() {
		// Credentials are left out of the log.
		return "RecurringPaymentRequestParameter(" + action + ", " + paymentMethod + ", " + loggedIn + ", " + userName + ", "
				+ country.getCountryInternalCode() + ", " + country.getSitecode() + ", " + clientId + ")";
	}

}
