// Stand-in for Google Play Billing: the consume listener (hears the consumed token back).
package n0;

import com.android.billingclient.api.d_2;

public interface e_2 {
    void a(d_2 billingResult, String purchaseToken);
}
