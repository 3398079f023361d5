// Stand-in for the ad SDK's interstitial ad (the SDK is served by no registry): a load answers on
// the main thread with an ad, and showing that ad displays nothing.
package K0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /** Loads an interstitial for the ad unit and hands it to the callback on the main thread. */
    public static void a(Context context, String adUnitId, z0.e_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2()));
    }

    /** Shows the ad over the activity. */
    public void b(Activity activity) {
    }
}
