package app.outcome

import com.onesignal.influence.domain.OSInfluenceChannel

/**
 * Besteht aus einer Influence-ID und einem Influence-Channel.
 */
open class Influence {
    val channel: OSInfluenceChannel
    val influenceId: String

    constructor(influenceId: String, channel: OSInfluenceChannel) {
        this.influenceId = influenceId
        this.channel = channel
    }
}
