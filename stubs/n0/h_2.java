// Stand-in for Google Play Billing: the purchase-history listener.
package n0;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface h_2 {
    void a(d_2 billingResult, List<PurchaseHistoryRecord> records);
}
