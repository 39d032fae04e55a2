/*
 * Turns an integer social-login type into the analytics auth method reported on login. The
 * Facebook and Google ids get their own methods.
 */
package com.telvinor.android.activity.sidebar.login

import com.telvinor.android.analytics.AnalyticsAuthMethod
import com.telvinor.android.repositories.user.UserSocialType

import javax.inject.Inject

class AnalyticsLoginTypeMapper @Inject constructor() {

    fun map(socialType: Int): AnalyticsAuthMethod {
        return when (socialType) {
            UserSocialType.Facebook.id -> {
                AnalyticsAuthMethod.FACEBOOK
            }
            UserSocialType.Google.id -> {
                AnalyticsAuthMethod.GOOGLE
            }
            else -> {
                // Any other id, including unknown ones, is reported as email.
                AnalyticsAuthMethod.EMAIL
            }
        }
    }
}
