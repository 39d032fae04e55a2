/*
 * Carries the parsed outcome of a login: the user account, the two-factor data, the orders to
 * import, a social result code and whether the login was social. The parser fills it through the
 * setters, and getUser turns the stored UserInfo into a User.
 */
package com.telvinor.android.requests.result;

import com.telvinor.android.repositories.authentication.result.TwoFactorAuthenticationRemote;
import com.telvinor.android.repositories.user.User;
import com.telvinor.android.repositories.user.UserInfo;

public class UserLoginRequestResult extends RequestResult {

	private UserInfo userInfo;
	private TwoFactorAuthenticationRemote twoFactorAuthenticationRemote;
	private String ordersToImport;
	/**
	 * Stays 0 unless sid text was parsed, so a plain login reports 0 here.
	 */
	private int socialResult;
	private boolean isSocialLogin = false;

	public UserLoginRequestResult() {
	}

	/**
	 * Never returns null: without a stored account it returns an empty User, and otherwise it
	 * returns whatever userInfo.toUser produces.
	 */
	public User getUser() {
		return transformUser(userInfo);
	}

	public UserInfo getUserAccount() {
		return userInfo;
	}

	public void setUserAccount(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public TwoFactorAuthenticationRemote getTwoFactorAuthenticationRemote() {
		return twoFactorAuthenticationRemote;
	}

	public void setTwoFactorAuthenticationRemote(TwoFactorAuthenticationRemote twoFactorAuthenticationRemote) {
		this.twoFactorAuthenticationRemote = twoFactorAuthenticationRemote;
	}

	public String getOrdersToImport() {
		return ordersToImport;
	}

	public void setOrdersToImport(String ordersToImport) {
		this.ordersToImport = ordersToImport;
	}

	public int getSocialResult() {
		return socialResult;
	}

	public void setSocialResult(int socialResult) {
		this.socialResult = socialResult;
	}

	public boolean isSocialLogin() {
		return isSocialLogin;
	}

	public void setIsSocialLogin(boolean socialLogin) {
		isSocialLogin = socialLogin;
	}

	/**
	 * The null check stands in for a missing ua element, giving callers a blank User instead of
	 * null.
	 */
	private static User transformUser(final UserInfo userInfo) {
		if (userInfo == null) {
			return new User();
		}

		return userInfo.toUser();
	}
}
