/*
 * Parses a password reset reply, storing the text of the "status" element into a
 * ResetPasswordRequestResult. The "ok" element toggles the shared ok flag and "status" toggles a
 * local flag; processOkTag returns false for text read while "status" is closed.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.ResetPasswordRequestResult;

public class XMLResetPasswordRequestParser extends XMLGenericParser implements RequestParser {

	private boolean status = false;

	public XMLResetPasswordRequestParser() {
		this.requestResult = new ResetPasswordRequestResult();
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
			((ResetPasswordRequestResult) requestResult).setStatus(content);
		} else {
			return false;
		}
		return true;
	}
}
