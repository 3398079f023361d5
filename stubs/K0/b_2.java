// Stand-in for the ad SDK's interstitial load callback (the SDK is served by no registry).
package K0;

public abstract class b_2 {

    /** The load failed. */
    public abstract void a(z0.i_2 error);

    /** The load gave this ad, an a_2. */
    public abstract void b(Object ad);
}
