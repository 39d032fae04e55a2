/*
 * Carries a new account's details from the caller to the create account request through setters
 * and getters only. Unlike some parameter classes here, it defines no getParameters of its own.
 * The country is kept as the Country object, not as its codes, and unset fields stay null.
 */
package com.telvinor.android.requests.parameters;

import com.telvinor.android.repositories.config.country.Country;

/**
 * Holds the data of a new account.
 */
public class CreateAccountRequestParameter implements RequestParameter {

	private String emailAddress;
	private String password;
	private String name;
	private Country country;
	private String languageCode;

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

}
