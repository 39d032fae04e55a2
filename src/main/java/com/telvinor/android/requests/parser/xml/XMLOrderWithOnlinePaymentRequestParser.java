/*
 * Parses a reply to an order paid online into an OrderWithOnlinePaymentRequestResult. Start and
 * end tags toggle one flag per known element, with "ok" driving the shared ok flag, and
 * processOkTag copies text into the result. That method runs two separate chains. The first stores
 * payment fields and never decides the return value. The second stores the order number, order
 * information or cid, and it alone decides whether true is returned.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.OrderWithOnlinePaymentRequestResult;

public class XMLOrderWithOnlinePaymentRequestParser extends XMLGenericParser implements RequestParser {

	/**
	 * Public code constants; the parsing in this class never reads them.
	 */
	public static final String ERROR_CC_CALLCENTER_CLOSED = "0610";
	public static final String ERROR_PAYPAL_CALLCENTER_CLOSED = "1810";
	public static final String ERROR_GOOGLEPAY_CALLCENTER_CLOSED = "3013";
	public static final String ERROR_PAYU_CALLCENTER_CLOSED = "3113";
	public static final String PAYU_NOT_ACCEPTED = "3112";
	public static final String PAYU_FAILURE_1 = "3114";
	public static final String PAYU_FAILURE_2 = "3115";

	/**
	 * Each flag is true only between its element's start and end tag.
	 */
	private boolean ext = false;
	private boolean pi = false;
	private boolean vuf = false;
	private boolean rp = false;
	private boolean ftr = false;
	private boolean str = false;
	private boolean psi = false;
	private boolean on = false;
	private boolean oid = false;
	private boolean cid = false;

	public XMLOrderWithOnlinePaymentRequestParser() {
		this.requestResult = new OrderWithOnlinePaymentRequestResult();
	}

	@Override
	protected boolean parseStartTag(String localName) {
		if (localName.equals("ok")) {
			ok = true;
		} else if (localName.equals("ext")) {
			ext = true;
		} else if (localName.equals("pi")) {
			pi = true;
		} else if (localName.equals("vuf")) {
			vuf = true;
		} else if (localName.equals("rp")) {
			rp = true;
		} else if (localName.equals("ftr")) {
			ftr = true;
		} else if (localName.equals("str")) {
			str = true;
		} else if (localName.equals("psi")) {
			psi = true;
		} else if (localName.equals("oid")) {
			oid = true;
		} else if (localName.equals("cid")) {
			cid = true;
		} else if (localName.equals("on")) {
			on = true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean parseEndTag(String localName) {
		if (localName.equals("ok")) {
			ok = false;
		} else if (localName.equals("ext")) {
			ext = false;
		} else if (localName.equals("pi")) {
			pi = false;
		} else if (localName.equals("vuf")) {
			vuf = false;
		} else if (localName.equals("rp")) {
			rp = false;
		} else if (localName.equals("ftr")) {
			ftr = false;
		} else if (localName.equals("str")) {
			str = false;
		} else if (localName.equals("psi")) {
			psi = false;
		} else if (localName.equals("oid")) {
			oid = false;
		} else if (localName.equals("cid")) {
			cid = false;
		} else if (localName.equals("on")) {
			on = false;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean processOkTag(String content) {
		// Only the exact text "1" counts as true for ext and rp; any other value, including
		// "true", sets false.
		if (ext) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setExternalPayment(content.equals("1"));
		} else if (pi) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setPaymentUrl(content);
		} else if (vuf) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setVoucherUnFreeze(content);
		} else if (rp) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setRecurringPaymentSuccessful(content.equals("1"));
		} else if (ftr) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setFoodTrackerUrl(content);
		} else if (str) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setShareFoodTrackUrl(content);
		} else if (psi) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setPaymentStatusId(content);
		}

		// Because this chain is separate, text stored by the first chain still returns false
		// unless on, oid or cid is also open; for example, text inside only "pi" sets the payment
		// URL and then returns false.
		if (on) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setOrderNumber(content);
		} else if (oid) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setOrderInformation(content);
		} else if (cid) {
			((OrderWithOnlinePaymentRequestResult) requestResult).setCid(content);
		} else {
			return false;
		}

		return true;
	}
}
