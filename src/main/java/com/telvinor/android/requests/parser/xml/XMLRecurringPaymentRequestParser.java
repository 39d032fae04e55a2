/*
 * Collects payment method names from a recurring payment reply into a
 * RecurringPaymentRequestResult. Opening "rc" sets the shared ok flag and creates both lists. Text
 * in "pm" goes to the method list, and text in "pms" inside "sec" goes to the special list. Each
 * list is handed to the result when its own closing tag arrives ("sec" for the special list, "rc"
 * for the method list) and is then dropped.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.RecurringPaymentRequestResult;

import java.util.ArrayList;

public class XMLRecurringPaymentRequestParser extends XMLGenericParser implements RequestParser {

	private boolean rc = false;
	private boolean pm = false;
	private boolean sec = false;
	private boolean pms = false;

	/**
	 * Both lists exist only from the "rc" start tag until their closing tags, so "pm" and "sec"
	 * must sit inside "rc", and each "rc" expects at most one "sec".
	 */
	private ArrayList<String> paymentMethodList = null;
	private ArrayList<String> specialPaymentList = null;

	public XMLRecurringPaymentRequestParser() {
		this.requestResult = new RecurringPaymentRequestResult();
	}

	@Override
	protected boolean parseStartTag(String localName) {
		if (localName.equals("rc")) {
			rc = true;
			ok = true;
			paymentMethodList = new ArrayList<String>();
			specialPaymentList = new ArrayList<String>();
		} else if (localName.equals("pm")) {
			pm = true;
		} else if (localName.equals("sec")) {
			sec = true;
		} else if (localName.equals("pms")) {
			pms = true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean parseEndTag(String localName) {
		if (localName.equals("rc")) {
			rc = false;
			ok = false;
			((RecurringPaymentRequestResult) requestResult).setPaymentMethodList(paymentMethodList);
			paymentMethodList = null;
		} else if (localName.equals("pm")) {
			pm = false;
		} else if (localName.equals("sec")) {
			sec = false;
			((RecurringPaymentRequestResult) requestResult).setSpecialPaymentList(specialPaymentList);
			specialPaymentList = null;
		} else if (localName.equals("pms")) {
			pms = false;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean processOkTag(String content) {
		if (rc) {
			// pm is tested before sec, so a "pm" inside "sec" lands in the method list; text in
			// "sec" outside "pms" is ignored but still returns true.
			if (pm) {
				paymentMethodList.add(content);
			} else if (sec) {
				if (pms) {
					specialPaymentList.add(content);
				}
			}
		} else {
			return false;
		}
		return true;
	}
}
