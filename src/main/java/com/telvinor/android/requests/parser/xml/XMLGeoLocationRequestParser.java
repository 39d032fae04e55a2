/*
 * Turns a location reply into a GeoLocationRequestResult by tracking which element is open through
 * boolean flags. The constructor seeds the result with the update mode and restaurant id.
 * parseStartTag and parseEndTag raise and clear one flag per element. processOkTag copies text
 * into the result field chosen by the first raised flag. The "ld" element controls the shared ok
 * flag, while the four field flags only decide where text lands.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.GeoLocationRequestResult;

public class XMLGeoLocationRequestParser extends XMLGenericParser implements RequestParser {

	/**
	 * Each flag is true only between its element's start and end tag, so it marks where the next
	 * piece of text belongs.
	 */
	private boolean pc = false;
	private boolean cy = false;
	private boolean tn = false;
	private boolean pr = false;

	public XMLGeoLocationRequestParser(boolean update, String rest_id) {
		this.requestResult = new GeoLocationRequestResult();
		((GeoLocationRequestResult) this.requestResult).setUpdateRequest(update);
		((GeoLocationRequestResult) this.requestResult).setRestaurantIDToProcess(rest_id);
	}

	@Override
	protected boolean parseStartTag(String localName) {
		// Only these five names are handled; any other name changes no state and returns false.
		if (localName.equals("ld")) {
			ok = true;
		} else if (localName.equals("pc")) {
			pc = true;
		} else if (localName.equals("cy")) {
			cy = true;
		} else if (localName.equals("tn")) {
			tn = true;
		} else if (localName.equals("pr")) {
			pr = true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean parseEndTag(String localName) {
		if (localName.equals("ld")) {
			ok = false;
		} else if (localName.equals("pc")) {
			pc = false;
		} else if (localName.equals("cy")) {
			cy = false;
		} else if (localName.equals("tn")) {
			tn = false;
		} else if (localName.equals("pr")) {
			pr = false;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean processOkTag(String content) {
		// The checks run in a fixed order, so the earlier flag wins if two were open at once; text
		// with no flag open returns false.
		if (pc) {
			((GeoLocationRequestResult) requestResult).setPostcode(content);
		} else if (cy) {
			((GeoLocationRequestResult) requestResult).setCountry(content);
		} else if (tn) {
			((GeoLocationRequestResult) requestResult).setCity(content);
		} else if (pr) {
			((GeoLocationRequestResult) requestResult).setProvince(content);
		} else {
			return false;
		}
		return true;
	}
}
