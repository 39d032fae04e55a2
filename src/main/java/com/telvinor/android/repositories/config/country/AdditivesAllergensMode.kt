package com.telvinor.android.repositories.config.country

enum class AdditivesAllergensMode {
    // Valid values: PREFETCHED or ON_DEMAND
    PREFETCHED, ON_DEMAND
}
