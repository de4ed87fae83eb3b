// Stand-in for Google Play Billing: the purchases-updated listener (hears how a purchase flow ended).
package n0;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface j_2 {
    void onPurchasesUpdated(d_2 billingResult, List<Purchase> purchases);
}
