// Stand-in for Google Play Billing: the product-details listener (same method as n0.g_2).
package g1;

public interface f_2 extends n0.g_2 {
}
