/*
 * Groups three support-related strings into one immutable value with structural equality.
 */
package com.telvinor.android.orderdetails

data class CustomerSupportData(
    val emailAddress: String,
    val caseNumber: String,
    val orderNumber: String,
)
