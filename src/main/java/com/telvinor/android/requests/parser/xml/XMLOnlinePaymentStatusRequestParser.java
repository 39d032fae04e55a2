/*
 * Parses an online payment status reply into an OnlinePaymentStatusRequestResult. Each known
 * element sets a flag on its start tag and clears it on its end tag, with "ok" driving the shared
 * ok flag. processOkTag copies text into the result field picked by the first open flag in a fixed
 * order. The "ft" element is recognised, so its tags and text count as handled, yet nothing from
 * it is stored.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.OnlinePaymentStatusRequestResult;

public class XMLOnlinePaymentStatusRequestParser extends XMLGenericParser implements RequestParser {

	private boolean on = false;
	private boolean co = false;
	private boolean rn = false;
	private boolean bn = false;
	private boolean ft = false;
	private boolean rp = false;
	private boolean oid = false;
	private boolean cid = false;

	public XMLOnlinePaymentStatusRequestParser() {
		this.requestResult = new OnlinePaymentStatusRequestResult();
	}

	/**
	 * Names not in this list return false and change no state.
	 */
	@Override
	protected boolean parseStartTag(String localName) {
		if (localName.equals("ok")) {
			ok = true;
		} else if (localName.equals("on")) {
			on = true;
		} else if (localName.equals("co")) {
			co = true;
		} else if (localName.equals("rn")) {
			rn = true;
		} else if (localName.equals("bn")) {
			bn = true;
		} else if (localName.equals("ft")) {
			ft = true;
		} else if (localName.equals("rp")) {
			rp = true;
		} else if (localName.equals("oid")) {
			oid = true;
		} else if (localName.equals("cid")) {
			cid = true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean parseEndTag(String localName) {
		if (localName.equals("ok")) {
			ok = false;
		} else if (localName.equals("on")) {
			on = false;
		} else if (localName.equals("co")) {
			co = false;
		} else if (localName.equals("rn")) {
			rn = false;
		} else if (localName.equals("bn")) {
			bn = false;
		} else if (localName.equals("ft")) {
			ft = false;
		} else if (localName.equals("rp")) {
			rp = false;
		} else if (localName.equals("oid")) {
			oid = false;
		} else if (localName.equals("cid")) {
			cid = false;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean processOkTag(String content) {
		// Earlier checks take priority if several flags are open together; "rp" text goes through
		// Integer.parseInt, so a non-numeric value throws NumberFormatException.
		if (on) {
			((OnlinePaymentStatusRequestResult) requestResult).setOrderNumber(content);
		} else if (co) {
			((OnlinePaymentStatusRequestResult) requestResult).setClientId(content);
		} else if (rn) {
			((OnlinePaymentStatusRequestResult) requestResult).setRestaurantName(content);
		} else if (bn) {
			((OnlinePaymentStatusRequestResult) requestResult).setRestaurantFranchise(content);
		} else if (ft) {
			// ft content is accepted but ignored
		} else if (rp) {
			((OnlinePaymentStatusRequestResult) requestResult).setPaymentReference(Integer.parseInt(content));
		} else if (oid) {
			((OnlinePaymentStatusRequestResult) requestResult).setOrderId(content);
		} else if (cid) {
			((OnlinePaymentStatusRequestResult) requestResult).setCid(content);
		} else {
			// Text with no field flag open returns false.
			return false;
		}
		return true;
	}
}
