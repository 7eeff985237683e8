/*
 * Gson model for remote configuration: named boolean flags, plus named integer settings that may
 * be absent as null.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import java.util.HashMap

class RemoteConfigResponse(@SerializedName("boolFlags") val boolFlags: HashMap<String, Boolean>, @SerializedName("numericConfigs") val numericConfigs: HashMap<String, Int>?)
