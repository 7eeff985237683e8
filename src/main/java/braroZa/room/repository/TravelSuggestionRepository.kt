/*
 * Forwards reads and updates of the stored travel suggestion to TravelSuggestionDao. Each update
 * method changes a single field of the row with the given id.
 */
package braroZa.room.repository

import braroZa.entities.JourneyModel
import braroZa.room.dao.TravelSuggestionDao
import braroZa.room.entity.TravelSuggestion

class TravelSuggestionRepository(private val travelSuggestionDao: TravelSuggestionDao) {
    
    val travelSuggestion: TravelSuggestion? get() = travelSuggestionDao.getSuggestion()
    /**
     * JvmName avoids a JVM signature clash with the property's own getTravelSuggestion getter.
     */
    @JvmName("travelSuggestionOf") fun getTravelSuggestion() = travelSuggestion


    fun updateBestDeparture(departure: JourneyModel?, id: Int){
        travelSuggestionDao.updateBestDeparture(
            departure,
            id
        )
    }

    fun updateTimeChanged(timeChanged: Boolean?, id: Int){
        travelSuggestionDao.updateTimeChanged(
            timeChanged,
            id
        )
    }

    fun deleteSuggestion(){
        travelSuggestionDao.deleteSuggestion()
    }

    fun insert(suggestion: TravelSuggestion) {
        travelSuggestionDao.insert(suggestion)
    }
}
