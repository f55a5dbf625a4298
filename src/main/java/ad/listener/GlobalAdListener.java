package ad.listener;

import bs.analytics.EventReporter;

/**
 * Receives every ad event that EventReporter2 reports: the same contract.
 */
public interface GlobalAdListener extends EventReporter {
}
