/*
 * Converts tracker parameter holders into the forms their trackers consume.
 */
package com.telvinor.android.analytics

import android.os.Bundle

import com.telvinor.android.analytics.google.FirebaseAnalyticsParams
import com.telvinor.android.analytics.google.GoogleAnalyticsParams

import java.util.HashMap

/**
 * Builds a new holder with the same keys all set to null, for example {"a": "1"} becomes {"a":
 * null}; the receiver is left unchanged.
 */
fun GoogleAnalyticsParams.clearValues(): GoogleAnalyticsParams {
    val newParams = GoogleAnalyticsParams(HashMap())
    for (param in params) {
        newParams.params[param.key] = null
    }
    return newParams
}

/**
 * Stores Double values as doubles and every other value as its toString text, so 3 becomes "3" and
 * a null value becomes "null".
 */
fun FirebaseAnalyticsParams.toBundle(): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        if (value is Double) {
            bundle.putDouble(key, value)
        } else {
            bundle.putString(key, value.toString())
        }
    }
    return bundle
}
