/*
 * Stand-in for a loaded AppLovin MAX ad: its unit, format, network and revenue.
 */
package com.applovin.mediation;

public class MaxAd {
    public static final String NETWORK_NAME = "AppLovin";

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * Fixed here; in MAX it names the network that served the ad.
     */
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    public double getRevenue() {
        return revenue;
    }
}
