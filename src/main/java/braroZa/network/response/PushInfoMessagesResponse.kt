/*
 * Gson model holding a server cache string, a status Int read from the capitalized
 * PushInfoCacheStatus key, and the messages.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class PushInfoMessagesResponse(
    @SerializedName("serverCache")
    val serverCache: String,
    @SerializedName("PushInfoCacheStatus")
    val pushInfoCacheStatus: Int,
    @SerializedName("messages")
    val messages: List<Message>
)
