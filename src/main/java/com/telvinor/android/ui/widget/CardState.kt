/*
 * Lists the four states a card can be in: pending, success, cancelled or failed.
 */
package com.telvinor.android.ui.widget

enum class CardState {
    PENDING, SUCCESS, CANCELLED, FAILED;
}
