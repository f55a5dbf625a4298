package app.outcome

import org.json.JSONException
import org.json.JSONObject

public class OutcomeSource {
    var directBody: SourceBody? = null
        get() = field
        private set

    /**
     * @return this source's indirect body
     */
    var indirectBody: SourceBody? = null
        get() = field
        private set

    /**
     *
     * Create an `OutcomeSource` representing an outcome's direct and indirect sources.
     *
     * @param directBody The body representing an outcome's direct source.
     * @param indirectBody The body representing an outcome's indirect source.
     */
    constructor(directBody: SourceBody?, indirectBody: SourceBody?) {
        this.directBody = directBody
        this.indirectBody = indirectBody
    }

    /**
     * Sets this `OutcomeSource`'s `directBody`.
     *
     * @param directBody Represents the new `directBody`.
     * @return self (this) to maintain its previous type in any chained calls.
     */
    fun setDirectBody(directBody: SourceBody?): OutcomeSource {
        this.directBody = directBody
        return this
    }

    /**
     * Sets this `OutcomeSource`'s `indirectBody`.
     *
     * @param indirectBody Represents the new `indirectBody`.
     * @return self (this) to maintain its previous type in any chained calls.
     */
    fun setIndirectBody(indirectBody: SourceBody?): OutcomeSource {
        this.indirectBody = indirectBody
        return this
    }

    /**
     * Serializes an `OutcomeSource` into an `JSONObject`.
     *
     * @return Represents this `OutcomeSource` in `JSONObject` form.
     */
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()

        if (directBody != null) jsonObject.put(DIRECT, directBody!!.toJSONObject())

        if (indirectBody != null) jsonObject.put(INDIRECT, indirectBody!!.toJSONObject())

        return jsonObject
    }

    override fun toString(): String {
        return "OSOutcomeSource{" +
                "directBody=" + directBody +
                ", indirectBody=" + indirectBody +
                '}'.toString()
    }

    companion object {
        private const val DIRECT = "direct"
        private const val INDIRECT = "indirect"
    }
}
