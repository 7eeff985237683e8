/*
 * Persists travel suggestions in travel_suggestion_table through Room, blocking the calling thread
 * inside performBlocking on every call. Station, FlightModel and JourneyModel values pass through
 * one Converters instance and are stored as text, and the nullable timeChanged flag is stored as
 * 1, 0 or NULL. insert writes a whole row including its id. getSuggestion rebuilds a
 * TravelSuggestion from one row, the two update methods rewrite a single column for a given id,
 * and deleteSuggestion empties the table. Writes run in a transaction with the read-only flag off,
 * and every prepared statement is closed in a finally block.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import braroZa.entities.FlightModel
import braroZa.entities.JourneyModel
import braroZa.room.entity.Station
import braroZa.room.entity.TravelSuggestion
import braroZa.utils.Converters

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TravelSuggestionDao_Impl(
  db: RoomDatabase,
) : TravelSuggestionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTravelSuggestion: EntityInsertAdapter<TravelSuggestion>

  /**
   * Created here rather than supplied by the database, consistent with getRequiredConverters
   * returning an empty list; the insert adapter and all queries share this instance.
   */
  private val __converters: Converters = Converters()
  init {
    this.__db = db
    this.__insertAdapterOfTravelSuggestion = object : EntityInsertAdapter<TravelSuggestion>() {
      // OR REPLACE means a row whose id already exists is replaced by the new one. The id is bound
      // as given, with no nullif, so an id of 0 is stored as 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `travel_suggestion_table` (`station`,`flight`,`arrivalOffset`,`bestDeparture`,`timeChanged`,`id`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TravelSuggestion) {
        val _tmpStation: String = __converters.fromStation(entity.station)
        statement.bindText(1, _tmpStation)
        val _tmpFlight: String = __converters.fromFlightModel(entity.flight)
        statement.bindText(2, _tmpFlight)
        statement.bindLong(3, entity.arrivalOffset.toLong())
        // A null result from fromJourneyModel is written as SQL NULL in column 4.
        val _tmpBestDeparture: String? = __converters.fromJourneyModel(entity.bestDeparture)
        if (_tmpBestDeparture == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpBestDeparture)
        }
        // Maps true to 1 and false to 0 and keeps null as NULL, so the column holds three states.
        val _tmpTimeChanged: Int? = entity.timeChanged?.let { if (it) 1 else 0 }
        if (_tmpTimeChanged == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpTimeChanged.toLong())
        }
        statement.bindLong(6, entity.id.toLong())
      }
    }
  }

  public override fun insert(suggestion: TravelSuggestion): Unit {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfTravelSuggestion.insert(_connection, suggestion)
    }
  }

  public override fun getSuggestion(): TravelSuggestion? {
    val _sql: String = "SELECT * FROM travel_suggestion_table LIMIT 1"
    // LIMIT 1 without ORDER BY returns a row whenever one exists, but if the table holds several,
    // which one comes back is not fixed; an empty table yields null.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Every column index is resolved before stepping, so a missing column throws before any
        // row is read.
        val _columnIndexOfStation: Int = getColumnIndexOrThrow(_stmt, "station")
        val _columnIndexOfFlight: Int = getColumnIndexOrThrow(_stmt, "flight")
        val _columnIndexOfArrivalOffset: Int = getColumnIndexOrThrow(_stmt, "arrivalOffset")
        val _columnIndexOfBestDeparture: Int = getColumnIndexOrThrow(_stmt, "bestDeparture")
        val _columnIndexOfTimeChanged: Int = getColumnIndexOrThrow(_stmt, "timeChanged")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: TravelSuggestion?
        if (_stmt.step()) {
          val _tmpStation: Station
          val _tmpStationText: String
          _tmpStationText = _stmt.getText(_columnIndexOfStation)
          _tmpStation = __converters.toStation(_tmpStationText)
          val _tmpFlight: FlightModel
          val _tmpFlightText: String
          _tmpFlightText = _stmt.getText(_columnIndexOfFlight)
          _tmpFlight = __converters.toFlightModel(_tmpFlightText)
          val _tmpArrivalOffset: Int
          _tmpArrivalOffset = _stmt.getLong(_columnIndexOfArrivalOffset).toInt()
          val _tmpBestDeparture: JourneyModel?
          val _tmpBestDepartureText: String?
          if (_stmt.isNull(_columnIndexOfBestDeparture)) {
            _tmpBestDepartureText = null
          } else {
            _tmpBestDepartureText = _stmt.getText(_columnIndexOfBestDeparture)
          }
          // The converter is called even when the column is NULL, so whatever toJourneyModel
          // returns for null becomes bestDeparture.
          _tmpBestDeparture = __converters.toJourneyModel(_tmpBestDepartureText)
          val _tmpTimeChanged: Boolean?
          val _tmpTimeChangedInt: Int?
          if (_stmt.isNull(_columnIndexOfTimeChanged)) {
            _tmpTimeChangedInt = null
          } else {
            _tmpTimeChangedInt = _stmt.getLong(_columnIndexOfTimeChanged).toInt()
          }
          // Any non-zero value reads back as true. For example, a stored 1 gives true, 0 gives
          // false and NULL stays null.
          _tmpTimeChanged = _tmpTimeChangedInt?.let { it != 0 }
          _result = TravelSuggestion(_tmpStation,_tmpFlight,_tmpArrivalOffset,_tmpBestDeparture,_tmpTimeChanged)
          // id is not a constructor argument, so it is assigned after the object is built, with
          // the Long narrowed to Int.
          _result.id = _stmt.getLong(_columnIndexOfId).toInt()
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row, not only the one getSuggestion would return.
   */
  public override fun deleteSuggestion() {
    val _sql: String = "DELETE FROM travel_suggestion_table"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * If no row has the given id, nothing changes and no error is raised. bestDeparture is converted
   * first, and a null conversion result clears the column to NULL.
   */
  public override fun updateBestDeparture(bestDeparture: JourneyModel?, id: Int) {
    val _sql: String = "UPDATE travel_suggestion_table SET bestDeparture = ? WHERE id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmpBestDeparture: String? = __converters.fromJourneyModel(bestDeparture)
        if (_tmpBestDeparture == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmpBestDeparture)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun updateTimeChanged(timeChanged: Boolean?, id: Int) {
    val _sql: String = "UPDATE travel_suggestion_table SET timeChanged = ? WHERE id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Uses the same 1, 0 or NULL mapping as the insert adapter, so a value read back by
        // getSuggestion matches what was written.
        val _tmpTimeChanged: Int? = timeChanged?.let { if (it) 1 else 0 }
        if (_tmpTimeChanged == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmpTimeChanged.toLong())
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, id.toLong())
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
