package com.telvinor.android.uimodel

/**
 * The server answered that the restaurant's menu is invalid.
 */
class InvalidMenuError : Throwable()
