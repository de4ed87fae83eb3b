// Stand-in for Google Play Billing: the purchase-history listener (same method as n0.h_2).
package g1;

public interface g_2 extends n0.h_2 {
}
