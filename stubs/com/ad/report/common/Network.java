package com.ad.report.common;

/**
 * Stand-in for the ad-report backend's network names (that backend is not served): the networks that
 * LineItemHelper maps to.
 */
public enum Network {
    UNKNOWN, ADMOB, FACEBOOK, CHARTBOOST, VUNGLE, INMOBI, MOPUB, UNITY, FYBER, NEND, MAIO, APPLOVIN, DFP,
    APPLOVIN_EXCHANGE, PANGLE, MINTEGRAL, TAPJOY, IRON_SOURCE, ADCOLONY
}
