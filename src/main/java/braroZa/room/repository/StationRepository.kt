/*
 * Forwards station reads, bulk inserts and full deletion to StationDao; the stations getter runs a
 * new query each time it is read.
 */
package braroZa.room.repository

import braroZa.room.dao.StationDao
import braroZa.room.entity.Station

class StationRepository(private val stationDao: StationDao) {
    
    val stations: List<Station> get() = stationDao.getStations()

    fun insertAll(stations: List<Station>) {
        stationDao.insertAll(stations)
    }
    
    fun deleteAllStations() {
        stationDao.deleteAllStations()
    }
}
