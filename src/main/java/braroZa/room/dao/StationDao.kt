/*
 * Room contract for the station table: a bulk insert that replaces rows with clashing keys, read
 * all and delete all, each of which blocks its calling thread.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import braroZa.room.entity.Station

@Dao
interface StationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(stations: List<Station>)

    @Query("SELECT * FROM station_table")
    fun getStations(): List<Station>

    @Query("DELETE FROM station_table")
    fun deleteAllStations()

}
