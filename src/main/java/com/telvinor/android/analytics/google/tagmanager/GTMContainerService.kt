/*
 * Defines how events are pushed to a tag manager container and gives a factory that builds the
 * implementation from a container id and a raw resource used as its default container.
 */
package com.telvinor.android.analytics.google.tagmanager

import com.google.android.gms.tagmanager.TagManager
import com.telvinor.android.analytics.R
import com.telvinor.android.analytics.google.GoogleAnalyticsParams

interface GTMContainerService {
    fun pushEvent(eventToken: String, analyticsParams: GoogleAnalyticsParams, clearAfterUpdate: Boolean = false)

    companion object {
        fun create(
                tagManager: TagManager,
                containerId: String = "GTM-NZ85NG",
                containerResId: Int = R.raw.gtm_default_container
        ): GTMContainerService = GTMContainerServiceImpl(tagManager, containerId, containerResId)
    }
}
