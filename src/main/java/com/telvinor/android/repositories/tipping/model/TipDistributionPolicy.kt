/*
 * Lists the two policies for how a tip is distributed.
 */
package com.telvinor.android.repositories.tipping.model

enum class TipDistributionPolicy {
    DIRECTLY_TO_COURIER,
    DISTRIBUTED_BY_RESTAURANT
}
