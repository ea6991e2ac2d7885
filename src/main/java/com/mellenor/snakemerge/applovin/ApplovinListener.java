/*
 * Static relay from ad callbacks to a single registered NetworkListener: rewarded-video code
 * reports through onNetworkChange and interstitial code through onInterNetworkChange, and both
 * calls do nothing until registerNetwork has supplied a listener.
 */
package com.mellenor.snakemerge.applovin;

public class ApplovinListener {

    public interface NetworkListener {
        void onNetwork(String network);

        void onInterNetwork(String network);
    }

    private static NetworkListener networkListener;


    public static void registerNetwork(NetworkListener networkListener) {
        ApplovinListener.networkListener = networkListener;
    }

    public static void onNetworkChange(String network) {
        if (networkListener != null) {
            networkListener.onNetwork(network);
        }
    }

    public static void onInterNetworkChange(String network) {
        if (networkListener != null) {
            networkListener.onInterNetwork(network);
        }
    }

}
