/*
 * Holds the Voucher returned by a voucher check; it stays null until the setter is called.
 */
package com.telvinor.android.requests.result;

import com.telvinor.android.deprecateddata.Voucher;

public class CheckVoucherRequestResult extends RequestResult {

	private Voucher voucher = null;

	public Voucher getVoucher() {
		return voucher;
	}

	public void setVoucher(Voucher voucher) {
		this.voucher = voucher;
	}

}
