/*
 * Turns a numeric social-login result code into a localized message and a success flag. Code 5
 * returns true at once, and code 9 runs the no-connection callback and returns false. Unknown
 * codes return false, and none of these three cases shows a message. For failed results of a
 * Facebook user it logs out of Facebook. The message is passed to showMessageAction only when a
 * country is given, with its placeholders filled in.
 */
package com.telvinor.android.requests

import android.content.Context
import com.facebook.login.LoginManager
import com.telvinor.android.R
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.user.UserInfo
import com.telvinor.android.repositories.user.UserSocialType

class SocialRequestResultChecker {
    @Suppress("ComplexMethod")
    fun checkSocialRequestMessage(
        context: Context,
        facebookLoginManager: LoginManager,
        socialResult: Int,
        userInfo: UserInfo,
        country: Country?,
        noConnectionTakeawayAction: () -> Unit,
        showMessageAction: (isSuccessFul: Boolean, message: String?) -> Unit
    ): Boolean {
        var isResultOk = false
        // Maps the social request result code to the message to show
        val message = when (socialResult) {
            0, 1, 2, 7, 8, 11 ->
                R.string.social_login_social_default_error
            3 ->
                R.string.social_login_social_expired
            4 ->
                R.string.social_login_social_missing_info
            5 -> {
                return true
            }
            6 ->
                R.string.social_login_social_created_connection.apply {
                    isResultOk = true
                }
            9 -> {
                noConnectionTakeawayAction.invoke()
                return false
            }
            10 ->
                R.string.social_login_social_created_account.apply {
                    isResultOk = true
                }
            else -> return false
        }

        // Only codes 0 to 4, 7, 8 and 11 reach this check, because 5, 9 and unmatched codes have
        // already returned.
        if (!isResultOk && userInfo.socialType == UserSocialType.Facebook.id) {
            facebookLoginManager.logOut()
        }
        if (country != null) {
            // The placeholders are replaced as literal text. For a country whose platformName is
            // X, $countryname becomes X. $social_platform becomes the Facebook login text for
            // Facebook users and <Unavailable> for everyone else.
            val text = TextProvider
                .get(context, R.string.takeaway_page, R.string.social_login_section, message)
                .replace("\$countryname", country.platformName)
                .replace(
                    "\$social_platform",
                    if (userInfo.socialType == UserSocialType.Facebook.id)
                        TextProvider.get(
                            context,
                            R.string.takeaway_page,
                            R.string.social_login_section,
                            R.string.social_login_social_facebook_login
                        )
                    else
                        "<Unavailable>"
                )
            showMessageAction.invoke(isResultOk, text)
        }

        return isResultOk
    }
}
