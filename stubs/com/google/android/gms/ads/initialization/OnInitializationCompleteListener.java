// Stand-in for the ad SDK's initialisation listener (the SDK is served by no registry).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete();
}
