/*
 * Four independent strings, each null until its setter runs. The code is a String, so the local
 * codes are the texts "-2" and "-3", not numbers.
 */
package com.telvinor.android.requests.result;

/**
 * An error reported by the web service, or a local one ("-2" connection, "-3" TLS).
 */
public class RequestError {

	private String errorCode;
	private String errorMessage;
	/**
	 * Kept as raw text; nothing here parses it into a date or a number.
	 */
	private String errorStart;
	private String errorEnd;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorStart() {
		return errorStart;
	}

	public void setErrorStart(String errorStart) {
		this.errorStart = errorStart;
	}

	public String getErrorEnd() {
		return errorEnd;
	}

	public void setErrorEnd(String errorEnd) {
		this.errorEnd = errorEnd;
	}

}
