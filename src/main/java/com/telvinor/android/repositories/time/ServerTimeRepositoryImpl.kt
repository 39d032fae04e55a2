/*
 * Estimates current server time as the last server timestamp plus device time elapsed since it
 * arrived. Both fields change only together inside synchronized(this), so a reader never sees one
 * updated without the other.
 */
package com.telvinor.android.repositories.time

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.timeZone
import java.util.Calendar
import kotlin.math.max

internal class ServerTimeRepositoryImpl(private val clientTimeProvider: ClientTimeProvider = ClientTimeProvider()) : ServerTimeRepository {

    override fun setServerTime(dateString: String) {
        synchronized(this) {
            latestUpdate = clientTimeProvider.currentTimeMillis
            latestServerTime = ServerTime(dateString)
        }
    }

    /***
     * @param country data time zone is used if provided
     * @return Server time for [country], or server time without conversion when country not provided
     */
    override fun getServerTime(country: Country?): Calendar {
        synchronized(this) {
            // Negative elapsed time, for example after the device clock moved back, is clamped to
            // 0. An update at 1,000,000 read at 1,005,000 gives offset 5,000.
            val offset = max(0L, (latestUpdate?.let { latestUpdate -> clientTimeProvider.currentTimeMillis - latestUpdate } ?: 0L))
            val currentTimeZone: ServerTime? = if (country != null) latestServerTime?.withTimeZone(country.timeZone) else null
            // Until setServerTime is called, the device's current time is returned.
            return currentTimeZone?.plus(offset) ?: latestServerTime?.plus(offset) ?: ServerTime.fallback()
        }
    }

    private var latestUpdate: Long? = null
    private var latestServerTime: ServerTime? = null
}
