// Stand-in for the ad SDK's ad request (the SDK is served by no registry), built from a k0.k_2.
package z0;

public class e_2 {

    public e_2(k0.k_2 builder) {
    }
}
