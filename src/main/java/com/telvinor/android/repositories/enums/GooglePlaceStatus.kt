package com.telvinor.android.repositories.enums

/**
 * The "status" of Google's place and geocode answers; Gson maps the JSON string by constant name.
 */
enum class GooglePlaceStatus {
    OK,
    ZERO_RESULTS,
    OVER_QUERY_LIMIT,
    REQUEST_DENIED,
    INVALID_REQUEST,
    UNKNOWN_ERROR,
    NOT_FOUND
}
