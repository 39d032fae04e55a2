/*
 * Parses an order placement reply into an OrderRequestResult. parseStartTag and parseEndTag turn
 * one flag per known element on and off, with "ok" toggling the shared ok flag. processOkTag
 * routes text to the result setter of the first open flag: order number, client id, tracker URL,
 * order id, cid or share URL.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.OrderRequestResult;

public class XMLOrderRequestParser extends XMLGenericParser implements RequestParser {

	/**
	 * Each flag is true only while its element is open.
	 */
	private boolean on = false;
	private boolean co = false;
	private boolean ftr = false;
	private boolean str = false;
	private boolean oid = false;
	private boolean cid = false;

	public XMLOrderRequestParser() {
		this.requestResult = new OrderRequestResult();
	}

	@Override
	protected boolean parseStartTag(String localName) {
		// Any other element name returns false without touching state.
		if (localName.equals("ok")) {
			ok = true;
		} else if (localName.equals("on")) {
			on = true;
		} else if (localName.equals("co")) {
			co = true;
		} else if (localName.equals("ftr")) {
			ftr = true;
		} else if (localName.equals("oid")) {
			oid = true;
		} else if (localName.equals("cid")) {
			cid = true;
		} else if (localName.equals("str")) {
			str = true;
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
		} else if (localName.equals("ftr")) {
			ftr = false;
		} else if (localName.equals("oid")) {
			oid = false;
		} else if (localName.equals("cid")) {
			cid = false;
		} else if (localName.equals("str")) {
			str = false;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean processOkTag(String content) {
		// The checks run in a fixed order, so the first open flag wins if several are open; text
		// with none open returns false.
		if (on) {
			((OrderRequestResult) requestResult).setOrderNumber(content);
		} else if (co) {
			((OrderRequestResult) requestResult).setClientId(content);
		} else if (ftr) {
			((OrderRequestResult) requestResult).setFoodTrackerUrl(content);
		} else if (oid) {
			((OrderRequestResult) requestResult).setOrderId(content);
		} else if (cid) {
			((OrderRequestResult) requestResult).setCid(content);
		} else if (str) {
			((OrderRequestResult) requestResult).setShareFoodTrackUrl(content);
		} else {
			return false;
		}
		return true;
	}
}
