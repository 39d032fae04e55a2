package com.telvinor.android.repositories.time

import com.telvinor.android.repositories.config.country.Country
import java.util.Calendar

/***
 * Calculates Server time with given client time provider, which treated as base for calculations.
 */
interface ServerTimeRepository {

    companion object {
        /**
         * Each call returns a separate instance, so a time set on one is never seen by another.
         */
        fun create(): ServerTimeRepository = ServerTimeRepositoryImpl()
    }

    /***
     * @param dateString Server's current time, formatted as "EEE, dd MMM yyyy HH:mm:ss z"
     */
    fun setServerTime(dateString: String)

    /***
     * @param country data time zone is used if provided
     * @return Server time for [country], or server time without conversion when country not provided
     */
    fun getServerTime(country: Country? = null): Calendar
}
