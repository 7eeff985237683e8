/*
 * Room calls these converter pairs to store translation lists, journeys, stations and flights as
 * Gson JSON text and to read them back. Each pair must stay symmetric. Nullable pairs turn null
 * into a NULL column; the station and flight pairs take non-null values only.
 */
package braroZa.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import braroZa.entities.FlightModel
import braroZa.entities.JourneyModel
import braroZa.room.entity.Station
import no.jalderex.jalderex.entities.TicketTypeNameTranslations

/**
 * Room type converters: each object column is stored as its Gson JSON text.
 */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromTicketTypeNameTranslationsList(list: List<TicketTypeNameTranslations>?): String? {
        return if (list == null) null else gson.toJson(list)
    }

    /** A NULL column becomes an empty list. */
    @TypeConverter
    fun toTicketTypeNameTranslationsList(json: String?): List<TicketTypeNameTranslations> {
        if (json == null) return emptyList()
        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // TicketTypeNameTranslations items rather than maps.
        val type = object : TypeToken<List<TicketTypeNameTranslations>>() {}.type
        // Gson returns null for empty text, so that also becomes an empty list.
        return gson.fromJson(json, type) ?: emptyList()
    }

    @TypeConverter
    fun fromJourneyModel(journey: JourneyModel?): String? {
        return if (journey == null) null else gson.toJson(journey)
    }

    @TypeConverter
    fun toJourneyModel(json: String?): JourneyModel? {
        return if (json == null) null else gson.fromJson(json, JourneyModel::class.java)
    }

    @TypeConverter
    fun fromStation(station: Station): String = gson.toJson(station)

    @TypeConverter
    fun toStation(json: String): Station = gson.fromJson(json, Station::class.java)

    @TypeConverter
    fun fromFlightModel(flight: FlightModel): String = gson.toJson(flight)

    @TypeConverter
    fun toFlightModel(json: String): FlightModel = gson.fromJson(json, FlightModel::class.java)
}
