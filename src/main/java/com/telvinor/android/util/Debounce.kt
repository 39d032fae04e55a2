/*
 * Gives two ways to delay reacting to rapid updates. The LiveData version emits only after the
 * source has been quiet for the given duration. The function version runs at most one pending call
 * at a time.
 */
package com.telvinor.android.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> LiveData<T>.debounce(duration: Long = 1000L): MediatorLiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    val handler = Handler(Looper.getMainLooper())
    // The runnable reads the source's value when it runs, so the latest value is emitted.
    val runnable = Runnable {
        mediatorLiveData.value = value
    }

    mediatorLiveData.addSource(this) {
        // Each new emission cancels the pending post and restarts the delay on the main looper.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, duration)
    }

    return mediatorLiveData
}

fun <T> debounce(
    delayMs: Long = 500L,
    coroutineContext: CoroutineContext,
    f: (T) -> Unit
): (T) -> Unit {
    var debounceJob: Job? = null
    return { param: T ->
        if (debounceJob == null || debounceJob?.isCompleted == true) {
            debounceJob = CoroutineScope(coroutineContext).launch {
                delay(delayMs)
                f(param)
            }
        }
    }
}
