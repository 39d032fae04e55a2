/*
 * Names three fixed decoration kinds, listed in declaration order.
 */
package com.telvinor.android.repositories.location.model

enum class DecorationType {
    RECENTS,
    SUGGESTIONS,
    BY_GOOGLE
}
