/*
 * Turns each setValue or invoke call into at most one delivery. setValue raises a pending flag,
 * and each wrapped observer clears it before forwarding, so a value already consumed is not
 * replayed to an observer that subscribes again.
 */
package com.telvinor.android.util

import android.os.Looper
import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Only forward a value once per setValue call
        super.observe(owner) { o ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(o)
            }
        }
    }

    @MainThread
    public override fun setValue(value: T?) {
        mPending.set(true)
        super.setValue(value)
    }

    /**
     * Off the main thread, postValue defers to a later setValue on the main thread, and that call
     * raises the pending flag there.
     */
    operator fun invoke(newValue: T? = null) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            value = newValue
        } else {
            postValue(newValue)
        }
    }
}
