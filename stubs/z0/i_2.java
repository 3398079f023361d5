// Stand-in for the ad SDK's load error (the SDK is served by no registry); c is its message.
package z0;

public class i_2 {

    public final String c;

    public i_2(String message) {
        this.c = message;
    }
}
