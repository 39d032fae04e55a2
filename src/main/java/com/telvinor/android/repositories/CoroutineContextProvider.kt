package com.telvinor.android.repositories

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Provider for the [CoroutineContext] on which coroutines can be run, the values of the properties can
 * be overridden, e.g. in tests to be able to control the corouting execution.
 */
open class CoroutineContextProvider {

    /**
     * The coroutine context in which to run UI coroutines.
     */
    open val main: CoroutineContext = Dispatchers.Main

    /**
     * The coroutine context in which to run long lasting IO coroutines.
     */
    open val IO: CoroutineContext = Dispatchers.IO
}
