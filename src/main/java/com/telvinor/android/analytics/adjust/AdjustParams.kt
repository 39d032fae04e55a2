package com.telvinor.android.analytics.adjust

/**
 * Default maps are built per construction, so instances never share parameter maps.
 */
open class AdjustParams(
    /**
     * Callback parameters added to a single Adjust event.
     */
    val adjustCallbackParams: HashMap<String, String> = HashMap(),

    /**
     * Partner parameters added to a single Adjust event.
     */
    val adjustPartnerParams: HashMap<String, String> = HashMap()
)
