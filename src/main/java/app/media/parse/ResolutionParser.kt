/*
 * Reads "vodResolution" from the first object of a JSON array and reports it as an Int, or -1 when
 * the input is null, lacks the key or cannot be read.
 */
package app.media.parse

import org.json.JSONArray

internal class ResolutionParser(
    private val callback: (Int) -> Unit
) : (String?) -> Unit {
    fun parseResolution(json: String?) {
        val resolution: Int
        val defaultResolution = -1
        if (json == null) {
            this.callback(defaultResolution)
        } else {
            try {
                // An empty array or a first element that is not an object leaves jsonItem null, so
                // has() throws and the catch reports -1. For example, [{"vodResolution":720}]
                // gives 720.
                val jsonItem = JSONArray(json).optJSONObject(0)
                if (!jsonItem.has("vodResolution")) {
                    this.callback(defaultResolution)
                    return
                }
                resolution = jsonItem.optInt("vodResolution")
                this.callback(resolution)
            } catch (e: Exception) {
                e.printStackTrace()
                this.callback(defaultResolution)
            }
        }
    }

    override fun invoke(json: String?) {
        parseResolution(json)
    }
}
