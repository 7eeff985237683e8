/*
 * Gson-mapped in-app message with nb and en title and body pairs, a publish window kept as
 * strings, and display settings such as priority, badge flag, display count and frequency.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

/**
 * Only image and imageFormat are declared nullable. Gson can still fill a non-null field with null
 * when the JSON leaves it out, because it does not go through these Kotlin checks.
 */
class Message(
    @SerializedName("id")
    val id: Int,

    @SerializedName("lastChange")
    val lastChange: Long,

    @SerializedName("image")
    val image: String?,

    @SerializedName("imageFormat")
    val imageFormat: String?,

    @SerializedName("publishFrom")
    val publishFrom: String,

    @SerializedName("publishTo")
    val publishTo: String,

    @SerializedName("nbTitle")
    val nbTitle: String,

    @SerializedName("nbBody")
    val nbBody: String,

    @SerializedName("enTitle")
    val enTitle: String,

    @SerializedName("enBody")
    val enBody: String,

    @SerializedName("topic")
    val topic: String,

    @SerializedName("priority")
    val priority: Int,

    @SerializedName("hasBadge")
    val hasBadge: Boolean,

    @SerializedName("firebaseAnalyticsLabel")
    val firebaseAnalyticsLabel: String,

    @SerializedName("nbrOfDisplay")
    val nbrOfDisplay: Int,

    @SerializedName("frequency")
    val frequency: Int,
)
