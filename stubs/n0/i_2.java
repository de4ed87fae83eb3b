// Stand-in for Google Play Billing: the purchases-response listener (answer to a purchases query).
package n0;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface i_2 {
    void a(d_2 billingResult, List<Purchase> purchases);
}
