/*
 * Reports a tablet from the isTablet boolean resource, resolved per configuration.
 */
package com.telvinor.android.ext

import android.content.Context

import com.telvinor.android.R

fun Context.isTablet() = resources.getBoolean(R.bool.isTablet)
