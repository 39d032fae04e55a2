package com.telvinor.android.requests.parameters;

/**
 * Holds the e-mail address whose verification mail is sent again. Country and site code are empty
 * when no country is known.
 */
public class ResendVerificationEmailRequestParameter implements RequestParameter {

	private String email;
	private String countryCode;
	private String siteCode;
	private String languageCode;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	@Override
	public String getParameters() {
		return "ResendVerificationEmailRequestParameter(" + email + ", " + countryCode + ", " + siteCode + ", " + languageCode + ")";
	}

}
