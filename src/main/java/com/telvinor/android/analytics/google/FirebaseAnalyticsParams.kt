/*
 * Holds Firebase event parameters as a name-to-value map whose values may be null.
 */
package com.telvinor.android.analytics.google

import java.util.HashMap

class FirebaseAnalyticsParams(val params: HashMap<String, Any?>)
