package com.iapppay.sdk.main;

/** Lets a test set the billing stand-in to answer paid. */
public final class PaidBilling {

	public static void set(boolean paid) {
		IAppPay.paid = paid;
	}
}
