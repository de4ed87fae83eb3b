// Stand-in for Google Play Billing: the billing-client state listener (same methods as n0.c_2).
package g1;

public interface b_2 extends n0.c_2 {
}
