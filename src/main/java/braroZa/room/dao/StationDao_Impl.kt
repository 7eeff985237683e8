/*
 * Implements StationDao directly on SQLite statements. A prepared insert adapter binds each
 * Station to five columns, reads map each result row back into a Station, and the delete runs a
 * single statement. Every call goes through performBlocking on the shared RoomDatabase, with reads
 * on a read-only connection and writes inside a transaction.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import braroZa.room.entity.Station

@Suppress("ktlint:standard:property-naming")
class StationDao_Impl(
  __db: RoomDatabase,
) : StationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfStation: EntityInsertAdapter<Station>
  init {
    this.__db = __db
    // Built once in init and reused by every insertAll. The column list fixes the placeholder
    // order that bind must follow, and OR REPLACE makes a row with an existing key overwrite the
    // old one.
    this.__insertAdapterOfStation = object : EntityInsertAdapter<Station>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `station_table` (`stationIdentifier`,`stationName`,`stationlatitude`,`stationlongitude`,`distanceToUser`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Station) {
        statement.bindText(1, entity.stationIdentifier)
        val _tmpStationName: String? = entity.stationName
        // A null name is bound as SQL NULL, because bindText accepts only non-null text.
        if (_tmpStationName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpStationName)
        }
        statement.bindDouble(3, entity.stationlatitude)
        statement.bindDouble(4, entity.stationlongitude)
        // distanceToUser is a Float widened to Double for storage, and getStations narrows it
        // back, so a value such as 1.5f round-trips exactly.
        statement.bindDouble(5, entity.distanceToUser.toDouble())
      }
    }
  }

  public override fun insertAll(stations: List<Station>) {
    // Runs in write mode inside a transaction, so the whole list lands together or, if one row
    // fails, none does.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfStation.insert(_connection, stations)
    }
  }

  public override fun getStations(): List<Station> {
    val _sql: String = "SELECT * FROM station_table"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before stepping. The column order of SELECT
        // * therefore does not matter, and a missing column throws at once.
        val _columnIndexOfStationIdentifier: Int = getColumnIndexOrThrow(_stmt, "stationIdentifier")
        val _columnIndexOfStationName: Int = getColumnIndexOrThrow(_stmt, "stationName")
        val _columnIndexOfStationLatitude: Int = getColumnIndexOrThrow(_stmt, "stationlatitude")
        val _columnIndexOfStationLongitude: Int = getColumnIndexOrThrow(_stmt, "stationlongitude")
        val _columnIndexOfDistanceToUser: Int = getColumnIndexOrThrow(_stmt, "distanceToUser")
        val _result: MutableList<Station> = mutableListOf()
        while (_stmt.step()) {
          val _item: Station
          val _tmpStationIdentifier: String
          _tmpStationIdentifier = _stmt.getText(_columnIndexOfStationIdentifier)
          val _tmpStationName: String?
          if (_stmt.isNull(_columnIndexOfStationName)) {
            _tmpStationName = null
          } else {
            _tmpStationName = _stmt.getText(_columnIndexOfStationName)
          }
          val _tmpStationlatitude: Double
          _tmpStationlatitude = _stmt.getDouble(_columnIndexOfStationLatitude)
          val _tmpStationlongitude: Double
          _tmpStationlongitude = _stmt.getDouble(_columnIndexOfStationLongitude)
          val _tmpDistanceToUser: Float
          _tmpDistanceToUser = _stmt.getDouble(_columnIndexOfDistanceToUser).toFloat()
          _item =
              Station(_tmpStationIdentifier,_tmpStationName,_tmpStationlatitude,_tmpStationlongitude,_tmpDistanceToUser)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAllStations() {
    val _sql: String = "DELETE FROM station_table"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
