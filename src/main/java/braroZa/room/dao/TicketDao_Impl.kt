/*
 * Maps Ticket objects to rows of the SQLite table ticket_table and back, using Room's connection
 * helpers. Writes go through two insert adapters that share one 23-column binding layout and
 * differ only in how they handle conflicts, plus DELETE and UPDATE statements that each prepare,
 * bind, step and close one statement inside a write transaction. Reads run SELECT * in ticketId
 * order, look up every column index by name and rebuild each Ticket field by field. Booleans are
 * stored as 0/1 integers, and the typeArray list is stored as text through the shared Converters
 * instance. getTickets returns one snapshot, while getTicketsFlow re-runs the same query whenever
 * ticket_table changes.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import braroZa.room.entity.Ticket
import braroZa.utils.Converters
import no.jalderex.jalderex.entities.TicketTypeNameTranslations
import kotlin.reflect.KClass

/**
 * Implements TicketDao on top of one RoomDatabase. The column list, the bind positions, the read
 * loops and the Ticket constructor call all have to agree, so adding or renaming a column means
 * editing both adapters, both read loops and the positional constructor calls together.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TicketDao_Impl(
  __db: RoomDatabase,
) : TicketDao {
  /**
   * Every method passes this database to a Room helper, and the helper picks a reader or writer
   * connection and decides whether to open a transaction from the flags passed with it.
   */
  private val __db: RoomDatabase

  /**
   * One instance serves both bind methods and both read loops, so typeArray is always written and
   * read by the same pair of conversion functions. It is built here rather than supplied by the
   * database, which fits getRequiredConverters returning an empty list.
   */
  private val converters: Converters = Converters()

  /**
   * Used only by insert, so inserting a ticket that clashes with an existing row fails instead of
   * overwriting it.
   */
  private val __insertAdapterOfTicket: EntityInsertAdapter<Ticket>

  /**
   * Used only by insertAll, so a batch silently overwrites any rows it clashes with.
   */
  private val __replaceAdapterOfTicket: EntityInsertAdapter<Ticket>
  /**
   * Both adapters are built once per DAO instance; the SQL they return is prepared again on each
   * insert call.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfTicket = object : EntityInsertAdapter<Ticket>() {
      // With OR ABORT, a constraint clash such as a duplicate key makes the statement fail and
      // throw. Because insert runs inside a transaction, the ticket is not written and the
      // exception reaches the caller.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `ticket_table` (`ticketId`,`ticketGuid`,`creationTime`,`price`,`fromId`,`toId`,`iconId`,`aztecStream`,`aztecExpiryDate`,`shouldRemoveTicket`,`usedDateTimeUtc`,`isValidated`,`lastValidated`,`expanded`,`ticketTypeId`,`isPass`,`numberOfValidations`,`vabInfo`,`maxNrOfValidation`,`isTagAlong`,`typeArray`,`usedAtDateStamp`,`shared`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions follow the column list above, starting at 1: ticketId is 1, price is 4,
      // typeArray is 21 and shared is 23. Nullable fields are bound as SQL NULL when null; the
      // other fields are bound directly.
      protected override fun bind(statement: SQLiteStatement, entity: Ticket) {
        statement.bindText(1, entity.ticketId)
        val _tmpTicketGuid: String? = entity.ticketGuid
        if (_tmpTicketGuid == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTicketGuid)
        }
        statement.bindLong(3, entity.creationTime)
        val _tmpPrice: String? = entity.price
        if (_tmpPrice == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPrice)
        }
        val _tmpFromId: String? = entity.fromId
        if (_tmpFromId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpFromId)
        }
        val _tmpToId: String? = entity.toId
        if (_tmpToId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpToId)
        }
        // Int fields are widened to Long for binding, and the read loops narrow them back with
        // toInt.
        statement.bindLong(7, entity.iconId.toLong())
        val _tmpAztecStream: String? = entity.aztecStream
        if (_tmpAztecStream == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAztecStream)
        }
        statement.bindLong(9, entity.aztecExpiryDate)
        // Booleans are stored as 1 for true and 0 for false; the read loops turn any nonzero value
        // back into true.
        val _tmp: Int = if (entity.shouldRemoveTicket) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.usedDateTimeUtc)
        val _tmp_1: Int = if (entity.isValidated) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.lastValidated) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.expanded) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        statement.bindLong(15, entity.ticketTypeId.toLong())
        val _tmp_4: Int = if (entity.isPass) 1 else 0
        statement.bindLong(16, _tmp_4.toLong())
        statement.bindLong(17, entity.numberOfValidations.toLong())
        val _tmpVabInfo: String? = entity.vabInfo
        if (_tmpVabInfo == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpVabInfo)
        }
        statement.bindLong(19, entity.maxNrOfValidation.toLong())
        val _tmp_5: Int = if (entity.isTagAlong) 1 else 0
        statement.bindLong(20, _tmp_5.toLong())
        // The list is turned into text by the converter. If the converter returns null, the column
        // is stored as SQL NULL.
        val _tmp_6: String? = converters.fromTicketTypeNameTranslationsList(entity.typeArray)
        if (_tmp_6 == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmp_6)
        }
        // usedAtDateStamp is the only nullable number in the entity, so it is the only integer
        // column here that can be bound as NULL.
        val _tmpUsedAtDateStamp: Long? = entity.usedAtDateStamp
        if (_tmpUsedAtDateStamp == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpUsedAtDateStamp)
        }
        val _tmp_7: Int = if (entity.shared) 1 else 0
        statement.bindLong(23, _tmp_7.toLong())
      }
    }
    this.__replaceAdapterOfTicket = object : EntityInsertAdapter<Ticket>() {
      // With OR REPLACE, SQLite deletes the clashing row before inserting the new one. All 23
      // columns therefore come from the new Ticket, and locally set flags such as expanded or
      // shared are overwritten rather than merged.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ticket_table` (`ticketId`,`ticketGuid`,`creationTime`,`price`,`fromId`,`toId`,`iconId`,`aztecStream`,`aztecExpiryDate`,`shouldRemoveTicket`,`usedDateTimeUtc`,`isValidated`,`lastValidated`,`expanded`,`ticketTypeId`,`isPass`,`numberOfValidations`,`vabInfo`,`maxNrOfValidation`,`isTagAlong`,`typeArray`,`usedAtDateStamp`,`shared`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Same binding as the insert adapter, position for position; the two must be changed
      // together or the two insert paths will store different data.
      protected override fun bind(statement: SQLiteStatement, entity: Ticket) {
        statement.bindText(1, entity.ticketId)
        val _tmpTicketGuid: String? = entity.ticketGuid
        if (_tmpTicketGuid == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTicketGuid)
        }
        statement.bindLong(3, entity.creationTime)
        val _tmpPrice: String? = entity.price
        if (_tmpPrice == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPrice)
        }
        val _tmpFromId: String? = entity.fromId
        if (_tmpFromId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpFromId)
        }
        val _tmpToId: String? = entity.toId
        if (_tmpToId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpToId)
        }
        statement.bindLong(7, entity.iconId.toLong())
        val _tmpAztecStream: String? = entity.aztecStream
        if (_tmpAztecStream == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAztecStream)
        }
        statement.bindLong(9, entity.aztecExpiryDate)
        val _tmp: Int = if (entity.shouldRemoveTicket) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.usedDateTimeUtc)
        val _tmp_1: Int = if (entity.isValidated) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.lastValidated) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.expanded) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        statement.bindLong(15, entity.ticketTypeId.toLong())
        val _tmp_4: Int = if (entity.isPass) 1 else 0
        statement.bindLong(16, _tmp_4.toLong())
        statement.bindLong(17, entity.numberOfValidations.toLong())
        val _tmpVabInfo: String? = entity.vabInfo
        if (_tmpVabInfo == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpVabInfo)
        }
        statement.bindLong(19, entity.maxNrOfValidation.toLong())
        val _tmp_5: Int = if (entity.isTagAlong) 1 else 0
        statement.bindLong(20, _tmp_5.toLong())
        val _tmp_6: String? = converters.fromTicketTypeNameTranslationsList(entity.typeArray)
        if (_tmp_6 == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmp_6)
        }
        val _tmpUsedAtDateStamp: Long? = entity.usedAtDateStamp
        if (_tmpUsedAtDateStamp == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpUsedAtDateStamp)
        }
        val _tmp_7: Int = if (entity.shared) 1 else 0
        statement.bindLong(23, _tmp_7.toLong())
      }
    }
  }

  /**
   * performBlocking with isReadOnly false and inTransaction true runs the insert on a writer
   * connection inside a transaction and blocks the calling thread until it finishes.
   */
  public override fun insert(ticket: Ticket) {
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfTicket.insert(_connection, ticket)
    }
  }

  /**
   * The adapter binds and steps each ticket in turn within a single transaction, so if one row
   * throws, the rows before it are rolled back as well. An empty list writes nothing. When two
   * items in the list clash on a unique key, the later one replaces the earlier.
   */
  public override fun insertAll(ticket: List<Ticket>) {
    return performBlocking(__db, false, true) { _connection ->
      __replaceAdapterOfTicket.insert(_connection, ticket)
    }
  }

  /**
   * Suspends instead of blocking. With no WHERE clause every row is removed, and collectors of
   * getTicketsFlow receive an empty list afterwards.
   */
  public override suspend fun deleteAllTickets() {
    val _sql: String = "DELETE FROM ticket_table"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Closing in finally releases the prepared statement even when step throws, for example when
      // the database is locked.
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An id that matches no row deletes nothing and raises no error.
   */
  public override suspend fun deleteTicket(ticketId: String) {
    val _sql: String = "DELETE FROM ticket_table WHERE ticketId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding the id as a parameter means any characters in it are compared literally and
        // never parsed as SQL.
        _stmt.bindText(1, ticketId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only three columns of the matching row and leaves every other field as it was. vabInfo
   * is a non-null String here, so this method can never set that column to NULL. An unknown
   * ticketId changes zero rows without any error.
   */
  public override fun updateTicket(
    ticketId: String,
    shouldRemoveTicket: Boolean,
    numberOfValidations: Int,
    vabInfo: String,
  ) {
    val _sql: String = "UPDATE ticket_table SET shouldRemoveTicket = ?, numberOfValidations = ?, vabInfo = ? WHERE ticketId = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each _argIndex value must match the position of its ? in the SQL, which runs from 1 for
        // shouldRemoveTicket to 4 for ticketId.
        var _argIndex: Int = 1
        val _tmp: Int = if (shouldRemoveTicket) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, numberOfValidations.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, vabInfo)
        _argIndex = 4
        _stmt.bindText(_argIndex, ticketId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like updateTicket, but it also writes usedDateTimeUtc, which is the fifth bound value here.
   * Passing null stores SQL NULL in that column.
   */
  public override fun updateTicketWithUsedData(
    ticketId: String,
    shouldRemoveTicket: Boolean,
    usedDateTimeUtc: Long?,
    numberOfValidations: Int,
    vabInfo: String,
  ) {
    val _sql: String = "UPDATE ticket_table SET shouldRemoveTicket = ?, usedDateTimeUtc = ?, numberOfValidations = ?, vabInfo = ? WHERE ticketId = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (shouldRemoveTicket) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        // A null timestamp is bound as NULL. The read loops use getLong on this column without a
        // null check, and SQLite's integer conversion turns NULL into 0, so such a ticket reads
        // back with usedDateTimeUtc equal to 0.
        if (usedDateTimeUtc == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, usedDateTimeUtc)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, numberOfValidations.toLong())
        _argIndex = 4
        _stmt.bindText(_argIndex, vabInfo)
        _argIndex = 5
        _stmt.bindText(_argIndex, ticketId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flips only the shared flag, stored as 1 or 0. An unknown ticketId changes nothing.
   */
  public override fun updateTicketShared(ticketId: String, shared: Boolean) {
    val _sql: String = "UPDATE ticket_table SET shared = ? WHERE ticketId = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (shared) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, ticketId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * isReadOnly true and inTransaction false let the query run on a reader connection with no
   * transaction. An empty table gives an empty list, not null.
   */
  public override fun getTickets(): List<Ticket> {
    // ticketId holds text, so under SQLite's default binary collation the ids are compared
    // character by character: "10" sorts before "9", and "A1" sorts before "a1".
    val _sql: String = "SELECT * FROM ticket_table ORDER BY ticketId ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The indexes are looked up once by name before the loop because SELECT * does not fix
        // column positions. If a column is missing, the lookup throws before any row is read.
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfTicketGuid: Int = getColumnIndexOrThrow(_stmt, "ticketGuid")
        val _columnIndexOfCreationTime: Int = getColumnIndexOrThrow(_stmt, "creationTime")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfFromId: Int = getColumnIndexOrThrow(_stmt, "fromId")
        val _columnIndexOfToId: Int = getColumnIndexOrThrow(_stmt, "toId")
        val _columnIndexOfIconId: Int = getColumnIndexOrThrow(_stmt, "iconId")
        val _columnIndexOfAztecStream: Int = getColumnIndexOrThrow(_stmt, "aztecStream")
        val _columnIndexOfAztecExpiryDate: Int = getColumnIndexOrThrow(_stmt, "aztecExpiryDate")
        val _columnIndexOfShouldRemoveTicket: Int = getColumnIndexOrThrow(_stmt, "shouldRemoveTicket")
        val _columnIndexOfUsedDateTimeUtc: Int = getColumnIndexOrThrow(_stmt, "usedDateTimeUtc")
        val _columnIndexOfIsValidated: Int = getColumnIndexOrThrow(_stmt, "isValidated")
        val _columnIndexOfLastValidated: Int = getColumnIndexOrThrow(_stmt, "lastValidated")
        val _columnIndexOfExpanded: Int = getColumnIndexOrThrow(_stmt, "expanded")
        val _columnIndexOfTicketTypeId: Int = getColumnIndexOrThrow(_stmt, "ticketTypeId")
        val _columnIndexOfIsPass: Int = getColumnIndexOrThrow(_stmt, "isPass")
        val _columnIndexOfNumberOfValidations: Int = getColumnIndexOrThrow(_stmt, "numberOfValidations")
        val _columnIndexOfVabInfo: Int = getColumnIndexOrThrow(_stmt, "vabInfo")
        val _columnIndexOfMaxNrOfValidation: Int = getColumnIndexOrThrow(_stmt, "maxNrOfValidation")
        val _columnIndexOfIsTagAlong: Int = getColumnIndexOrThrow(_stmt, "isTagAlong")
        val _columnIndexOfTypeArray: Int = getColumnIndexOrThrow(_stmt, "typeArray")
        val _columnIndexOfUsedAtDateStamp: Int = getColumnIndexOrThrow(_stmt, "usedAtDateStamp")
        val _columnIndexOfShared: Int = getColumnIndexOrThrow(_stmt, "shared")
        val _result: MutableList<Ticket> = mutableListOf()
        // step returns true for each row produced and false once the result is exhausted, so the
        // loop builds exactly one Ticket per row.
        while (_stmt.step()) {
          val _item: Ticket
          val _tmpTicketId: String
          // ticketId is read with no null check, because Ticket takes it as a non-null String.
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpTicketGuid: String?
          if (_stmt.isNull(_columnIndexOfTicketGuid)) {
            _tmpTicketGuid = null
          } else {
            _tmpTicketGuid = _stmt.getText(_columnIndexOfTicketGuid)
          }
          val _tmpCreationTime: Long
          _tmpCreationTime = _stmt.getLong(_columnIndexOfCreationTime)
          val _tmpPrice: String?
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null
          } else {
            _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          }
          val _tmpFromId: String?
          if (_stmt.isNull(_columnIndexOfFromId)) {
            _tmpFromId = null
          } else {
            _tmpFromId = _stmt.getText(_columnIndexOfFromId)
          }
          val _tmpToId: String?
          if (_stmt.isNull(_columnIndexOfToId)) {
            _tmpToId = null
          } else {
            _tmpToId = _stmt.getText(_columnIndexOfToId)
          }
          val _tmpIconId: Int
          // Narrowing keeps only the low 32 bits, so a stored value of 4294967301 (2^32 + 5) reads
          // back as 5. Values written through this DAO come from Int fields and therefore fit.
          _tmpIconId = _stmt.getLong(_columnIndexOfIconId).toInt()
          val _tmpAztecStream: String?
          if (_stmt.isNull(_columnIndexOfAztecStream)) {
            _tmpAztecStream = null
          } else {
            _tmpAztecStream = _stmt.getText(_columnIndexOfAztecStream)
          }
          val _tmpAztecExpiryDate: Long
          _tmpAztecExpiryDate = _stmt.getLong(_columnIndexOfAztecExpiryDate)
          val _tmpShouldRemoveTicket: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShouldRemoveTicket).toInt()
          // Any nonzero value reads as true, so a 2 written by other SQL would still read back as
          // true.
          _tmpShouldRemoveTicket = _tmp != 0
          val _tmpUsedDateTimeUtc: Long
          // Unlike usedAtDateStamp, this column is read with no null check, so a NULL left by
          // updateTicketWithUsedData arrives here as 0.
          _tmpUsedDateTimeUtc = _stmt.getLong(_columnIndexOfUsedDateTimeUtc)
          val _tmpIsValidated: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsValidated).toInt()
          _tmpIsValidated = _tmp_1 != 0
          val _tmpLastValidated: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfLastValidated).toInt()
          _tmpLastValidated = _tmp_2 != 0
          val _tmpExpanded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfExpanded).toInt()
          _tmpExpanded = _tmp_3 != 0
          val _tmpTicketTypeId: Int
          _tmpTicketTypeId = _stmt.getLong(_columnIndexOfTicketTypeId).toInt()
          val _tmpIsPass: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsPass).toInt()
          _tmpIsPass = _tmp_4 != 0
          val _tmpNumberOfValidations: Int
          _tmpNumberOfValidations = _stmt.getLong(_columnIndexOfNumberOfValidations).toInt()
          val _tmpVabInfo: String?
          if (_stmt.isNull(_columnIndexOfVabInfo)) {
            _tmpVabInfo = null
          } else {
            _tmpVabInfo = _stmt.getText(_columnIndexOfVabInfo)
          }
          val _tmpMaxNrOfValidation: Int
          _tmpMaxNrOfValidation = _stmt.getLong(_columnIndexOfMaxNrOfValidation).toInt()
          val _tmpIsTagAlong: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsTagAlong).toInt()
          _tmpIsTagAlong = _tmp_5 != 0
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfTypeArray)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfTypeArray)
          }
          // The raw text, which may be null, goes to the converter, and the converter's non-null
          // List is what Ticket receives.
          val _tmpTypeArray: List<TicketTypeNameTranslations> =
              converters.toTicketTypeNameTranslationsList(_tmp_6)
          val _tmpUsedAtDateStamp: Long?
          if (_stmt.isNull(_columnIndexOfUsedAtDateStamp)) {
            _tmpUsedAtDateStamp = null
          } else {
            _tmpUsedAtDateStamp = _stmt.getLong(_columnIndexOfUsedAtDateStamp)
          }
          val _tmpShared: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfShared).toInt()
          _tmpShared = _tmp_7 != 0
          // Arguments are passed by position, so their order must match the order of Ticket's
          // constructor parameters. Two fields of the same type that are swapped, such as fromId
          // and toId, would compile without any error.
          _item = Ticket(_tmpTicketId,_tmpTicketGuid,_tmpCreationTime,_tmpPrice,_tmpFromId,_tmpToId,_tmpIconId,_tmpAztecStream,_tmpAztecExpiryDate,_tmpShouldRemoveTicket,_tmpUsedDateTimeUtc,_tmpIsValidated,_tmpLastValidated,_tmpExpanded,_tmpTicketTypeId,_tmpIsPass,_tmpNumberOfValidations,_tmpVabInfo,_tmpMaxNrOfValidation,_tmpIsTagAlong,_tmpTypeArray,_tmpUsedAtDateStamp,_tmpShared)
          _result.add(_item)
        }
        // The list is the value of the lambda and so becomes the return value of performBlocking.
        // The finally block still closes the statement afterwards.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * createFlow watches ticket_table and re-runs the query each time a write through this database
   * touches that table, emitting a fresh list for each run. inTransaction false means each run is
   * a plain read.
   */
  public override fun getTicketsFlow(): Flow<List<Ticket>> {
    val _sql: String = "SELECT * FROM ticket_table ORDER BY ticketId ASC"
    // The block below repeats the mapping in getTickets line for line, so a change to one must be
    // copied to the other.
    return createFlow(__db, false, arrayOf("ticket_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The indexes are looked up again on every run, because each emission prepares a new
        // statement.
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfTicketGuid: Int = getColumnIndexOrThrow(_stmt, "ticketGuid")
        val _columnIndexOfCreationTime: Int = getColumnIndexOrThrow(_stmt, "creationTime")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfFromId: Int = getColumnIndexOrThrow(_stmt, "fromId")
        val _columnIndexOfToId: Int = getColumnIndexOrThrow(_stmt, "toId")
        val _columnIndexOfIconId: Int = getColumnIndexOrThrow(_stmt, "iconId")
        val _columnIndexOfAztecStream: Int = getColumnIndexOrThrow(_stmt, "aztecStream")
        val _columnIndexOfAztecExpiryDate: Int = getColumnIndexOrThrow(_stmt, "aztecExpiryDate")
        val _columnIndexOfShouldRemoveTicket: Int = getColumnIndexOrThrow(_stmt, "shouldRemoveTicket")
        val _columnIndexOfUsedDateTimeUtc: Int = getColumnIndexOrThrow(_stmt, "usedDateTimeUtc")
        val _columnIndexOfIsValidated: Int = getColumnIndexOrThrow(_stmt, "isValidated")
        val _columnIndexOfLastValidated: Int = getColumnIndexOrThrow(_stmt, "lastValidated")
        val _columnIndexOfExpanded: Int = getColumnIndexOrThrow(_stmt, "expanded")
        val _columnIndexOfTicketTypeId: Int = getColumnIndexOrThrow(_stmt, "ticketTypeId")
        val _columnIndexOfIsPass: Int = getColumnIndexOrThrow(_stmt, "isPass")
        val _columnIndexOfNumberOfValidations: Int = getColumnIndexOrThrow(_stmt, "numberOfValidations")
        val _columnIndexOfVabInfo: Int = getColumnIndexOrThrow(_stmt, "vabInfo")
        val _columnIndexOfMaxNrOfValidation: Int = getColumnIndexOrThrow(_stmt, "maxNrOfValidation")
        val _columnIndexOfIsTagAlong: Int = getColumnIndexOrThrow(_stmt, "isTagAlong")
        val _columnIndexOfTypeArray: Int = getColumnIndexOrThrow(_stmt, "typeArray")
        val _columnIndexOfUsedAtDateStamp: Int = getColumnIndexOrThrow(_stmt, "usedAtDateStamp")
        val _columnIndexOfShared: Int = getColumnIndexOrThrow(_stmt, "shared")
        val _result: MutableList<Ticket> = mutableListOf()
        while (_stmt.step()) {
          val _item: Ticket
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpTicketGuid: String?
          if (_stmt.isNull(_columnIndexOfTicketGuid)) {
            _tmpTicketGuid = null
          } else {
            _tmpTicketGuid = _stmt.getText(_columnIndexOfTicketGuid)
          }
          val _tmpCreationTime: Long
          _tmpCreationTime = _stmt.getLong(_columnIndexOfCreationTime)
          val _tmpPrice: String?
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null
          } else {
            _tmpPrice = _stmt.getText(_columnIndexOfPrice)
          }
          val _tmpFromId: String?
          if (_stmt.isNull(_columnIndexOfFromId)) {
            _tmpFromId = null
          } else {
            _tmpFromId = _stmt.getText(_columnIndexOfFromId)
          }
          val _tmpToId: String?
          if (_stmt.isNull(_columnIndexOfToId)) {
            _tmpToId = null
          } else {
            _tmpToId = _stmt.getText(_columnIndexOfToId)
          }
          val _tmpIconId: Int
          _tmpIconId = _stmt.getLong(_columnIndexOfIconId).toInt()
          val _tmpAztecStream: String?
          if (_stmt.isNull(_columnIndexOfAztecStream)) {
            _tmpAztecStream = null
          } else {
            _tmpAztecStream = _stmt.getText(_columnIndexOfAztecStream)
          }
          val _tmpAztecExpiryDate: Long
          _tmpAztecExpiryDate = _stmt.getLong(_columnIndexOfAztecExpiryDate)
          val _tmpShouldRemoveTicket: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShouldRemoveTicket).toInt()
          _tmpShouldRemoveTicket = _tmp != 0
          val _tmpUsedDateTimeUtc: Long
          _tmpUsedDateTimeUtc = _stmt.getLong(_columnIndexOfUsedDateTimeUtc)
          val _tmpIsValidated: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsValidated).toInt()
          _tmpIsValidated = _tmp_1 != 0
          val _tmpLastValidated: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfLastValidated).toInt()
          _tmpLastValidated = _tmp_2 != 0
          val _tmpExpanded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfExpanded).toInt()
          _tmpExpanded = _tmp_3 != 0
          val _tmpTicketTypeId: Int
          _tmpTicketTypeId = _stmt.getLong(_columnIndexOfTicketTypeId).toInt()
          val _tmpIsPass: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsPass).toInt()
          _tmpIsPass = _tmp_4 != 0
          val _tmpNumberOfValidations: Int
          // Narrowed from Long to Int in the same way as the other Int columns, keeping only the
          // low 32 bits.
          _tmpNumberOfValidations = _stmt.getLong(_columnIndexOfNumberOfValidations).toInt()
          val _tmpVabInfo: String?
          if (_stmt.isNull(_columnIndexOfVabInfo)) {
            _tmpVabInfo = null
          } else {
            _tmpVabInfo = _stmt.getText(_columnIndexOfVabInfo)
          }
          val _tmpMaxNrOfValidation: Int
          _tmpMaxNrOfValidation = _stmt.getLong(_columnIndexOfMaxNrOfValidation).toInt()
          val _tmpIsTagAlong: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsTagAlong).toInt()
          _tmpIsTagAlong = _tmp_5 != 0
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfTypeArray)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfTypeArray)
          }
          // Uses the same converter instance as the insert adapters, so a list written by either
          // insert method is decoded by the matching function.
          val _tmpTypeArray: List<TicketTypeNameTranslations> =
              converters.toTicketTypeNameTranslationsList(_tmp_6)
          val _tmpUsedAtDateStamp: Long?
          if (_stmt.isNull(_columnIndexOfUsedAtDateStamp)) {
            _tmpUsedAtDateStamp = null
          } else {
            _tmpUsedAtDateStamp = _stmt.getLong(_columnIndexOfUsedAtDateStamp)
          }
          val _tmpShared: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfShared).toInt()
          _tmpShared = _tmp_7 != 0
          _item = Ticket(_tmpTicketId,_tmpTicketGuid,_tmpCreationTime,_tmpPrice,_tmpFromId,_tmpToId,_tmpIconId,_tmpAztecStream,_tmpAztecExpiryDate,_tmpShouldRemoveTicket,_tmpUsedDateTimeUtc,_tmpIsValidated,_tmpLastValidated,_tmpExpanded,_tmpTicketTypeId,_tmpIsPass,_tmpNumberOfValidations,_tmpVabInfo,_tmpMaxNrOfValidation,_tmpIsTagAlong,_tmpTypeArray,_tmpUsedAtDateStamp,_tmpShared)
          _result.add(_item)
        }
        // Each emission is a new list built from the latest table contents.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, so the database is never asked to provide converter instances for
     * this DAO; the Converters field above is the only one used.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
