/*
 * Serves order details from memory; all behaviour comes from MemoryDataSource, typed by
 * OrderDetailsRequestParameters.
 */
package com.telvinor.android.repositories.orderdetails.datasource

import com.telvinor.android.repositories.generic.MemoryDataSource
import com.telvinor.android.repositories.orderdetails.model.OrderDetails

class OrderDetailsLocalDataSource : MemoryDataSource<OrderDetailsRequestParameters, OrderDetails>()
