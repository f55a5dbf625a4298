/* Stand-in for the AppLovin MAX SDK, which is not served here: only the members the app calls; no ad fills. */
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    MaxAdFormat getFormat();

    String getRevenuePrecision();

    String getAdUnitId();
}
