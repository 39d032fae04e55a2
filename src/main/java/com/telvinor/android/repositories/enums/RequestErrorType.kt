package com.telvinor.android.repositories.enums

/**
 * Error codes the app sets itself (negative) or reads from the web service.
 */
enum class RequestErrorType(val value: Int) {
    CONNECTION_ERROR(-2),
    DATE_ERROR(-3),
    TOKEN_INVALID(5102),
    MENU_INVALID(2001)
}
