// Stand-in for the IAB Open Measurement SDK's partner.
package unnamed;

public final class OmPartner {
}
