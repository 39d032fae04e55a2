/*
 * Holds one page: the overall order count plus this page's orders, which may contain nulls.
 */
package com.telvinor.android.repositories.orderhistory.model

data class OrderHistoryPage(
    val totalOrderCount: Int,
    val orders: List<HistoryOrder?>
)
