package com.telvinor.android.requests.result;

import com.telvinor.android.repositories.user.UserInfo;

/**
 * Result of a create account request: the new account and whether it is already verified.
 */
public class CreateAccountRequestResult extends RequestResult {

	private UserInfo userInfo;
	private boolean accountVerified;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isAccountVerified() {
		return accountVerified;
	}

	public void setAccountVerified(boolean accountVerified) {
		this.accountVerified = accountVerified;
	}

}
