package com.telvinor.android.requests.result;

/**
 * Result of importing the guest orders into an account.
 */
public class ImportOrderRequestResult extends RequestResult {

	private String importedClientid;

	public String getImportedClientid() {
		return importedClientid;
	}

	public void setImportedClientid(String importedClientid) {
		this.importedClientid = importedClientid;
	}

}
