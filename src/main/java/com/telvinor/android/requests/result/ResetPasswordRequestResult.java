package com.telvinor.android.requests.result;

/**
 * Result of a reset password request; the status text is not checked by callers.
 */
public class ResetPasswordRequestResult extends RequestResult {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
