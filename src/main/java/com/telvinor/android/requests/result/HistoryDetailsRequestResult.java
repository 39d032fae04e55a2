package com.telvinor.android.requests.result;

import com.telvinor.android.deprecateddata.Order;

/**
 * Holds the order whose details were requested; the parser fills it in place.
 */
public class HistoryDetailsRequestResult extends RequestResult {

	private Order order;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

}
