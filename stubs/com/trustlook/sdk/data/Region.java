/*
 * Stand-in for the trustlook cloud scan SDK (com.trustlook.sdk), whose service can't be had here,
 * written for this project: the region of the service a client is built for.
 */
package com.trustlook.sdk.data;

public enum Region {
    INTL
}
