/*
 * Carries the account user name and credentials plus the client id and country to the import order
 * request. Each field is set by its setter and read by its getter, with null for any left unset.
 * No log text is defined here.
 */
package com.telvinor.android.requests.parameters;

import com.telvinor.android.repositories.config.country.Country;

/**
 * Holds the account that takes over the orders placed as a guest under the client id.
 */
public class ImportOrderRequestParameter implements RequestParameter {

	private String clientId;
	private Country country;
	private String userName;
	private String credentials;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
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

}
