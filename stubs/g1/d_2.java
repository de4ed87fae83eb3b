// Stand-in for Google Play Billing: the consume listener (same method as n0.e_2).
package g1;

public interface d_2 extends n0.e_2 {
}
