// Stand-in for Google Play Billing: the product-details listener.
package n0;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;

import java.util.List;

public interface g_2 {
    void a(d_2 billingResult, List<f_2> productDetailsList);
}
