package com.telvinor.android.requests.result;

import java.util.List;

/**
 * Payment methods with saved details, and among them those that need the password again.
 * Both lists stay null when the response has none.
 */
public class RecurringPaymentRequestResult extends RequestResult {

	private List<String> paymentMethodList;
	private List<String> specialPaymentList;

	public List<String> getPaymentMethodList() {
		return paymentMethodList;
	}

	public void setPaymentMethodList(List<String> paymentMethodList) {
		this.paymentMethodList = paymentMethodList;
	}

	public List<String> getSpecialPaymentList() {
		return specialPaymentList;
	}

	public void setSpecialPaymentList(List<String> specialPaymentList) {
		this.specialPaymentList = specialPaymentList;
	}

}
