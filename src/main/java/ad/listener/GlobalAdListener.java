package ad.listener;

import bs.analytics.EventReporter;

/**
 * Receives every ad event that EventReporterImpl reports: the same contract.
 */
public interface GlobalAdListener extends EventReporter {
}
