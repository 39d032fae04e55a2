/*
 * A single-method contract that turns params of type P into a result of type R.
 */
package com.telvinor.android.analytics.params.converter

interface AnalyticsConverter<P, R> {
    fun convert(params: P): R
}
