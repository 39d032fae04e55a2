// Stand-in for Google Pay's PaymentsClient (play-services-wallet, which no registry serves): not ready to pay, no payment data.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PaymentsClient {

    /** Only tests write these; the app never does, so Google Pay stays not ready and unpaid. */
    public static boolean readyToPay;
    public static String paymentDataJson;

    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (paymentDataJson == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Google Pay is not available")));
        }
        return Tasks.forResult(new PaymentData(paymentDataJson));
    }
}
