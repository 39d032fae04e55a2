/*
 * Ignores the first value delivered when built with a non-null saved-state Bundle, and passes
 * every later value, or all values otherwise, to onActuallyChanged.
 */
package com.telvinor.android.util

import android.os.Bundle
import androidx.lifecycle.Observer

abstract class SavedInstanceStateObserver<T>(savedInstanceState: Bundle?) : Observer<T> {
    private var skipFirstCall = savedInstanceState != null

    final override fun onChanged(t: T) {
        if (skipFirstCall) {
            skipFirstCall = false
        } else {
            onActuallyChanged(t)
        }
    }

    abstract fun onActuallyChanged(t: T)
}
