/*
 * Launches a coroutine that takes the mutex before running the block and releases it afterwards.
 * Blocks launched with the same mutex therefore run one at a time. Locking happens inside the new
 * coroutine, so the caller never suspends here.
 */
package com.telvinor.android.util

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun CoroutineScope.launchWithLock(
    mutex: Mutex,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(context, start) {
        mutex.withLock {
            block()
        }
    }
}
