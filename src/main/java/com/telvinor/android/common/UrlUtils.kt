package com.telvinor.android.common

fun String.isValidUrl(): Boolean = startsWith("http://") || startsWith("https://")
