/*
 * Holds a repository request's cache choice: a nullable policy type, defaulting to ALWAYS, and an
 * expires value defaulting to 0.
 */
package com.telvinor.android.repositories.cache

/**
 * Cache policy for repository requests.
 */
data class CachePolicy(
    val type: CachePolicyType? = CachePolicyType.ALWAYS,
    val expires: Long = 0L
) {
    /**
     * The type field is nullable, so a policy may carry none of these constants.
     */
    enum class CachePolicyType {
        NEVER,
        ALWAYS,
        REFRESH,
        CLEAR,
        EXPIRES
    }
}
