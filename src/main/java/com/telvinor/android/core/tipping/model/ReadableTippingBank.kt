/*
 * Pairs a bank's text with its value as a plain class, so equality is by reference.
 */
package com.telvinor.android.core.tipping.model

class ReadableTippingBank(val text: String, val value: String)
