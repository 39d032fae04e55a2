/*
 * Tracks through start and end tags whether parsing is inside ok and inside status. When the base
 * class hands ok content over, it stores success only while inside status. Returning false from a
 * hook reports the tag or content as not handled here.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.ResendVerificationEmailRequestResult;

/**
 * Reads the resend verification e-mail reply. A status of exactly "1" inside ok marks success.
 */
public class XMLResendVerificationEmailRequestParser extends XMLGenericParser implements RequestParser {

	/**
	 * True only between the status start and end tags, so content outside status is rejected by
	 * processOkTag.
	 */
	private boolean status = false;

	public XMLResendVerificationEmailRequestParser() {
		// The result is created up front, so processOkTag can cast it and call setSuccess without
		// a null check.
		this.requestResult = new ResendVerificationEmailRequestResult();
	}

	@Override
	protected boolean parseStartTag(String localName) {
		if (localName.equals("ok")) {
			ok = true;
		} else if (localName.equals("status")) {
			status = true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean parseEndTag(String localName) {
		if (localName.equals("ok")) {
			ok = false;
		} else if (localName.equals("status")) {
			status = false;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean processOkTag(String content) {
		if (status) {
			((ResendVerificationEmailRequestResult) requestResult).setSuccess(content.equals(TRUE));
		} else {
			return false;
		}
		return true;
	}
}
