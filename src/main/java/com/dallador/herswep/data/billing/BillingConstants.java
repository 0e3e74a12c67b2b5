/*
 * Names the single subscription product that BillingManager queries and checks purchases against.
 */
package com.dallador.herswep.data.billing;

import com.android.billingclient.api.BillingClient;

public class BillingConstants {

    public static final String PRODUCT_ID = "com.baesworsubsaword";
    public static final String PRODUCT_TYPE = BillingClient.SkuType.SUBS;

}
