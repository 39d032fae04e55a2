/*
 * One row of the fastly_cache table: a cached request result keyed by its URL, with its
 * last-modified value.
 */
package com.telvinor.android.repositories.database.fastly.cache

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.telvinor.android.repositories.shared.request.result.RequestResult

@Entity(tableName = "fastly_cache")
data class RequestCache(
    @PrimaryKey
    val url: String,
    val lastModifiedDate: String = "",
    val requestResult: RequestResult
)
