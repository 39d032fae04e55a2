/*
 * Supplies device epoch milliseconds; open, so subclasses can substitute another clock.
 */
package com.telvinor.android.repositories.time

internal open class ClientTimeProvider {

    open val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}
