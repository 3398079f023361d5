// Stand-in for the ad SDK's ad request builder (the SDK is served by no registry).
package k0;

public class k_2 {
}
