/*
 * Passes the order to look up and its owner's details to the history details request through plain
 * setters. No getParameters is defined here, and nothing checks which fields were set, so unset
 * ones stay null.
 */
package com.telvinor.android.requests.parameters;

import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.user.User;

/**
 * Holds the order whose details are requested, with the user or guest it belongs to.
 */
public class HistoryDetailsRequestParameter implements RequestParameter {

	/**
	 * Same Order type that OrderRequestParameter and HistoryDetailsRequestResult hold.
	 */
	private Order order;
	private User userAccount;
	private String email;
	private String clientId;
	private Country country;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public User getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(User userAccount) {
		this.userAccount = userAccount;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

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

}
