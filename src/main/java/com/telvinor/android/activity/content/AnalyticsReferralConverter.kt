/*
 * Turns the type of a login verification link into the analytics screen name it is reported under.
 * Only LOGIN and CHECKOUT have a screen of their own, and every other type maps to UNDEFINED.
 */
package com.telvinor.android.activity.content

import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType
import com.telvinor.android.analytics.AnalyticsScreenName
import javax.inject.Inject

class AnalyticsReferralConverter @Inject constructor() {

    fun convert(linkType: AnalyticsLoginVerificationLinkType) = when (linkType) {
        AnalyticsLoginVerificationLinkType.LOGIN -> AnalyticsScreenName.LOGIN
        AnalyticsLoginVerificationLinkType.CHECKOUT -> AnalyticsScreenName.CHECKOUT
        else -> AnalyticsScreenName.UNDEFINED
    }
}
