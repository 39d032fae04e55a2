/*
 * Enumerates three code states: valid, expired and invalid.
 */
package com.telvinor.android.activity.sidebar

enum class ViewState {
    CODE_VALID, CODE_EXPIRED, CODE_INVALID
}
