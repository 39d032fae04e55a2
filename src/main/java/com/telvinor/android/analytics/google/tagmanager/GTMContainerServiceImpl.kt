/*
 * Queues data-layer events and pushes them into the tag manager once its container has loaded.
 * Construction starts a load. The load callback records whether it succeeded, clears the loading
 * flag and, on success, drains the queue on a single background thread. pushEvent stamps the event
 * token into the params, queues them, and then either drains the queue or starts a new load. The
 * queue doubles as its own lock, shared by callers and the executor thread.
 */
package com.telvinor.android.analytics.google.tagmanager

import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.tagmanager.ContainerHolder
import com.google.android.gms.tagmanager.TagManager
import com.telvinor.android.analytics.clearValues
import com.telvinor.android.analytics.google.GoogleAnalyticsParams
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class GTMContainerServiceImpl(
        private val tagManager: TagManager,
        private val containerId: String,
        private val containerResId: Int
) : GTMContainerService {

    private var containerLoaded = false
    /**
     * Starts true because init begins a load. compareAndSet in pushEvent lets only one caller
     * start a reload after a load has finished.
     */
    private val containerLoading = AtomicBoolean(true)
    private val pendingEvents = LinkedList<GoogleAnalyticsParams>()
    /**
     * A single thread keeps flushes in order and off the caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()


    init {
        tagManager.setVerboseLoggingEnabled(false)
        loadContainer()
    }

    private fun loadContainer() {
        tagManager.loadContainerPreferFresh(containerId, containerResId).setResultCallback(object : ResultCallback<ContainerHolder> {
            override fun onResult(containerHolder: ContainerHolder) {
                // A non-success status leaves containerLoaded false, so a later pushEvent starts
                // another load.
                containerLoaded = containerHolder.status.isSuccess
                containerLoading.set(false)

                if (containerLoaded) {
                    flushDataLayerQueue()
                }
            }
        }, TIMEOUT.toLong(), TimeUnit.SECONDS)
    }

    private fun flushDataLayerQueue() {
        executor.submit {
            synchronized(pendingEvents) {
                while (!pendingEvents.isEmpty()) {
                    // Events go out in the order they were queued, and each is removed as it is
                    // pushed.
                    pendingEvents.poll()?.let { tagManager.dataLayer?.push(it.params) }
                }
            }
        }
    }

    override fun pushEvent(eventToken: String, analyticsParams: GoogleAnalyticsParams, clearAfterUpdate: Boolean) {
        (analyticsParams.params as MutableMap<String, Any>)["event"] = eventToken
        synchronized(pendingEvents) {
            pendingEvents.add(analyticsParams)

            if (clearAfterUpdate) {
                // Added right after the event inside the same lock, so no other caller's event can
                // land between the two.
                pendingEvents.add(analyticsParams.clearValues())
            }
        }

        // Before a successful load, events wait in the queue and start a new load if none is
        // running; the load callback flushes them.
        if (containerLoaded) {
            flushDataLayerQueue()
        } else if (containerLoading.compareAndSet(false, true)) {
            loadContainer()
        }
    }

    companion object {
        const val TIMEOUT = 5
    }
}
