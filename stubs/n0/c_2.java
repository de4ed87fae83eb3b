// Stand-in for Google Play Billing: the billing-client state listener (connection set up, service disconnected).
package n0;

import com.android.billingclient.api.d_2;

public interface c_2 {
    void a(d_2 billingResult);

    void onBillingServiceDisconnected();
}
