/*
 * Reads an import reply and stores the client id found inside its "ok" element into an
 * ImportOrderRequestResult. The "ok" start and end tags set both the shared ok flag and importOk,
 * and "id" marks where the text belongs.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.ImportOrderRequestResult;

public class XMLImportOrderRequestParser extends XMLGenericParser implements RequestParser {

	private boolean id = false;

	private boolean importOk = false;

	public XMLImportOrderRequestParser() {
		this.requestResult = new ImportOrderRequestResult();
	}

	@Override
	protected boolean parseStartTag(String localName) {
		if (localName.equals("id")) {
			id = true;
		} else if (localName.equals("ok")) {
			ok = true;
			importOk = true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean parseEndTag(String localName) {
		if (localName.equals("id")) {
			id = false;
		} else if (localName.equals("ok")) {
			importOk = false;
			ok = false;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean processOkTag(String content) {
		// Text seen while importOk is false still returns true; only text inside "ok" but outside
		// "id" returns false.
		if (importOk) {
			if (id) {
				((ImportOrderRequestResult) this.requestResult).setImportedClientid(content);
			} else {
				return false;
			}
		}
		return true;
	}
}
