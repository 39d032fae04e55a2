package com.telvinor.android.analytics.optimizely

import android.content.Context

/**
 * Holds the experiment SDK key. No experiment SDK is bundled, so no datafile is fetched and no
 * variation is ever active.
 */
class OptimizelyHelper private constructor(private val context: Context) {

    var sdkKey: String? = null
        private set

    fun setup(sdkKey: String) {
        this.sdkKey = sdkKey
    }

    companion object {
        fun create(context: Context) = OptimizelyHelper(context.applicationContext)
    }
}
