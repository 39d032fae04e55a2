/*
 * Collects an order with the account, client and location values sent with it. Setters fill it,
 * and the order request reads it through getters. getParameters is the only method with logic: it
 * builds the log line from order fields, the country's site and internal codes, the language and,
 * for guests, the client id. Place id, coordinates, address accuracy, order mode, package name,
 * e-mail field and credentials are not in that line.
 */
package com.telvinor.android.requests.parameters;

import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.enums.OrderMode;

/**
 * Holds an order paid offline plus the user, country and client settings sent with it.
 * getParameters reads order, order.getAddress() and country, so all three must be set before it is
 * called.
 */
public class OrderRequestParameter implements RequestParameter {

	private Country country;
	/**
	 * Decides whether getParameters prints the client id or an empty string in its last slot.
	 */
	private boolean loggedIn;
	private String email;
	private String credentials;
	private String clientId;
	private String language;
	private Order order;
	private String placeId;
	/**
	 * Coordinates are kept as strings, so no number format is applied here.
	 */
	private String latitude;
	private String longitude;
	private boolean addressAccurate;
	private OrderMode orderMode;
	private String packageName;

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public boolean isAddressAccurate() {
		return addressAccurate;
	}

	public void setAddressAccurate(boolean addressAccurate) {
		this.addressAccurate = addressAccurate;
	}

	public OrderMode getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(OrderMode orderMode) {
		this.orderMode = orderMode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * For a logged-in user the line ends ", )", while a guest with client id c1 ends ", c1)".
	 * Unset order fields and language print as "null".
	 */
	@Override
	public String getParameters() {
		// The client id is only sent for guests, so it is only logged for them.
		return "OrderRequestParameter(" + order.getName() + ", " + order.getCompanyName() + ", "
				+ order.getAddress().getStreet() + ", " + order.getAddress().getPhonenumber() + ", "
				+ order.getEMail() + ", " + order.getDeliveryTime() + ", " + order.getPaymentPart() + ", "
				+ order.getRemarks() + ", " + order.getNewsLetter() + ", " + order.getRestaurantId() + ", "
				+ order.getFormattedOrder() + ", " + country.getSitecode() + ", " + language + ", "
				+ country.getCountryInternalCode() + ", " + (loggedIn ? "" : clientId) + ")";
	}

}
