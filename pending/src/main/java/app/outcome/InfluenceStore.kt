/*
 * Declares a storage contract for outcome events and notification IDs: implementations hold the
 * influence list, record plain and unique outcomes, and filter `OSInfluence` lists by a channel
 * string.
 */
package app.outcome

import com.onesignal.influence.domain.OSInfluence
import com.onesignal.m2

interface InfluenceStore {
    val allInfluences: MutableList<OutcomeEvent?>?

    val notificationIds: Set<String>?

    fun addInfluence(influence: OutcomeEvent)

    fun saveNotificationIds(notificationIds: Set<String>)

    fun saveUniqueOutcome(name: String, notificationId: String)

    fun saveOutcome(name: String, weight: Int, outcomeEvent: OutcomeEvent, requestMetadata: m2?)

    fun removeInfluence(influences: OutcomeEvent)

    fun updateInfluence(influences: OutcomeEvent)

    fun filterByChannel(channel: String, influences: List<OSInfluence>): List<OSInfluence>

}
