package com.telvinor.android.common.testing

import androidx.test.espresso.IdlingResource

/**
 * IdlingResource which can be manually lock or unlocked. [locked] is set to false by default.
 * This allows for "discontinuous activities" to be asynchronously awaited.
 */
class LockableIdlingResource(private val resourceName: String) : IdlingResource {

    /**
     * Volatile so isIdleNow sees lock() calls made from other threads.
     */
    @Volatile
    private var locked = false

    private var callback: IdlingResource.ResourceCallback? = null

    fun lock() {
        locked = true
    }

    @Synchronized
    fun unlock() {
        // Only a locked-to-unlocked transition notifies Espresso; repeated unlock calls do
        // nothing.
        if (locked) {
            locked = false
            callback?.onTransitionToIdle()
        }
    }

    override fun getName(): String {
        return resourceName
    }

    override fun isIdleNow(): Boolean {
        return !locked
    }

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {
        this.callback = callback
    }
}
