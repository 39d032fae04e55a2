package com.telvinor.android.requests.result;

import com.telvinor.android.deprecateddata.EmergencyMessage;

/**
 * Base of the parsed web service results; the emergency message stays null unless the response
 * carried one.
 */
public class RequestResult {

	private EmergencyMessage emergencyMessage;

	public EmergencyMessage getEmergencyMessage() {
		return emergencyMessage;
	}

	public void setEmergencyMessage(EmergencyMessage emergencyMessage) {
		this.emergencyMessage = emergencyMessage;
	}

}
