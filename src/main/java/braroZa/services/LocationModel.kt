/*
 * Latitude and longitude pair, serialised by Gson under the keys lat and long.
 */
package braroZa.services

import com.google.gson.annotations.SerializedName

data class LocationModel(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("long")
    val long: Double
)
