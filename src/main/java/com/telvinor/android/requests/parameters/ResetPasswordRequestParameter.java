/*
 * Passes an account e-mail with the country and language to the reset password request. It has
 * setters and getters only, defines no getParameters, and leaves unset fields null.
 */
package com.telvinor.android.requests.parameters;

import com.telvinor.android.repositories.config.country.Country;

/**
 * Holds the e-mail address of the account whose password is reset.
 */
public class ResetPasswordRequestParameter implements RequestParameter {

	private String email;
	private Country country;
	private String language;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

}
