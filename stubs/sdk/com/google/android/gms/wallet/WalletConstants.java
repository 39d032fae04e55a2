// Stand-in for Google Pay's WalletConstants (play-services-wallet, which no registry serves).
package com.google.android.gms.wallet;

public final class WalletConstants {

    public static final int ENVIRONMENT_PRODUCTION = 1;

    private WalletConstants() {
    }
}
