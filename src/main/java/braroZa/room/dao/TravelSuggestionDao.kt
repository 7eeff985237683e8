/*
 * Declares the Room queries for travel_suggestion_table: a replacing insert, a single-row read, a
 * full delete and two single-column updates keyed by id.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import braroZa.entities.JourneyModel
import braroZa.room.entity.TravelSuggestion

@Dao
interface TravelSuggestionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(suggestion: TravelSuggestion)

    @Query("SELECT * FROM travel_suggestion_table LIMIT 1")
    fun getSuggestion(): TravelSuggestion?

    @Query("DELETE FROM travel_suggestion_table")
    fun deleteSuggestion()

    /**
     * bestDeparture is a JourneyModel, so Room converts it to a column value before binding it.
     */
    @Query("UPDATE travel_suggestion_table SET bestDeparture = :bestDeparture WHERE id = :id")
    fun updateBestDeparture(bestDeparture: JourneyModel?, id: Int)

    @Query("UPDATE travel_suggestion_table SET timeChanged = :timeChanged WHERE id = :id")
    fun updateTimeChanged(timeChanged: Boolean?, id: Int)
}
