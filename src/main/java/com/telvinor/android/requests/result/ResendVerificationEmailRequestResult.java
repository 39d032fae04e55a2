package com.telvinor.android.requests.result;

/**
 * Result of a resend verification e-mail request; success is a status of "1".
 */
public class ResendVerificationEmailRequestResult extends RequestResult {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
