/*
 * Implements TicketTypeDao on raw SQLite statements, mapping each TicketType to thirteen columns
 * and back. Booleans travel as 1 or 0 integers, and the list of name translations travels as text
 * through the Converters instance held here, so insert and read must use matching converter
 * functions. Writes run through performBlocking in a transaction on the shared RoomDatabase and
 * reads on a read-only connection. Every prepared statement is closed in a finally block.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import braroZa.room.entity.TicketType
import braroZa.utils.Converters
import no.jalderex.jalderex.entities.TicketTypeNameTranslations

@Suppress("ktlint:standard:property-naming")
class TicketTypeDao_Impl(
  __db: RoomDatabase,
) : TicketTypeDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTicketType: EntityInsertAdapter<TicketType>

  /**
   * A single Converters instance is used both by the insert adapter to encode the translation list
   * and by getTicketTypes to decode it.
   */
  private val converters: Converters = Converters()
  init {
    this.__db = __db
    this.__insertAdapterOfTicketType = object : EntityInsertAdapter<TicketType>() {
      // nullif turns a bound id of 0 into NULL, which lets SQLite pick the key when id is an
      // integer primary key. For example, id 0 gets a new key, while id 7 is stored as 7 and, with
      // OR REPLACE, overwrites row 7.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ticket_type_table` (`id`,`ticketTypeIdentifier`,`ticketTypeTypeInfo`,`ticketTypeShortTypeInfo`,`ticketTypeIconId`,`ticketTypeIsOSLPass`,`ticketTypePayOnIssue`,`ticketTypePrivilegeType`,`ticketTypeValidTimeInHours`,`capFairReached`,`ticketTypeIsTagAlong`,`ticketTypeTypeNameArray`,`ticketTypeOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TicketType) {
        // Placeholder indexes 1 to 13 follow the column list in createQuery, so moving a column
        // there means renumbering every bind below.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.ticketTypeIdentifier.toLong())
        val _tmpTypeInfo: String? = entity.ticketTypeTypeInfo
        if (_tmpTypeInfo == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTypeInfo)
        }
        val _tmpShortTypeInfo: String? = entity.ticketTypeShortTypeInfo
        if (_tmpShortTypeInfo == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpShortTypeInfo)
        }
        statement.bindLong(5, entity.ticketTypeIconId.toLong())
        // Booleans are stored as 1 or 0 because SQLite has no boolean type.
        val _tmpIsOslPass: Int = if (entity.ticketTypeIsOSLPass) 1 else 0
        statement.bindLong(6, _tmpIsOslPass.toLong())
        val _tmpPayOnIssue: Int = if (entity.ticketTypePayOnIssue) 1 else 0
        statement.bindLong(7, _tmpPayOnIssue.toLong())
        statement.bindLong(8, entity.ticketTypePrivilegeType.toLong())
        statement.bindLong(9, entity.ticketTypeValidTimeInHours.toLong())
        val _tmpCapFairReached: Int = if (entity.capFairReached) 1 else 0
        statement.bindLong(10, _tmpCapFairReached.toLong())
        val _tmpIsTagAlong: Int = if (entity.ticketTypeIsTagAlong) 1 else 0
        statement.bindLong(11, _tmpIsTagAlong.toLong())
        // The converter encodes the translation list to text, and a null result is stored as SQL
        // NULL.
        val _tmpTypeNameArray: String? =
            converters.fromTicketTypeNameTranslationsList(entity.ticketTypeTypeNameArray)
        if (_tmpTypeNameArray == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpTypeNameArray)
        }
        statement.bindLong(13, entity.ticketTypeOrder.toLong())
      }
    }
  }

  public override fun insertAll(ticket: List<TicketType>) {
    // Runs the batch in one write transaction, so a failing row rolls back the whole list.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfTicketType.insert(_connection, ticket)
    }
  }

  public override fun getTicketTypes(): List<TicketType> {
    val _sql: String = "SELECT * FROM ticket_type_table"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by column name once per query. The mapping therefore does not
        // depend on the column order of SELECT *, and a renamed column throws before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTicketTypeIdentifier: Int = getColumnIndexOrThrow(_stmt,
            "ticketTypeIdentifier")
        val _columnIndexOfTypeInfo: Int = getColumnIndexOrThrow(_stmt, "ticketTypeTypeInfo")
        val _columnIndexOfShortTypeInfo: Int = getColumnIndexOrThrow(_stmt, "ticketTypeShortTypeInfo")
        val _columnIndexOfIconId: Int = getColumnIndexOrThrow(_stmt, "ticketTypeIconId")
        val _columnIndexOfIsOslPass: Int = getColumnIndexOrThrow(_stmt, "ticketTypeIsOSLPass")
        val _columnIndexOfPayOnIssue: Int = getColumnIndexOrThrow(_stmt, "ticketTypePayOnIssue")
        val _columnIndexOfPrivilegeType: Int = getColumnIndexOrThrow(_stmt, "ticketTypePrivilegeType")
        val _columnIndexOfValidTimeInHours: Int = getColumnIndexOrThrow(_stmt,
            "ticketTypeValidTimeInHours")
        val _columnIndexOfCapFairReached: Int = getColumnIndexOrThrow(_stmt, "capFairReached")
        val _columnIndexOfTicketTypeIsTagAlong: Int = getColumnIndexOrThrow(_stmt,
            "ticketTypeIsTagAlong")
        val _columnIndexOfTypeNameArray: Int = getColumnIndexOrThrow(_stmt,
            "ticketTypeTypeNameArray")
        val _columnIndexOfTicketTypeOrder: Int = getColumnIndexOrThrow(_stmt, "ticketTypeOrder")
        val _result: MutableList<TicketType> = mutableListOf()
        while (_stmt.step()) {
          val _item: TicketType
          val _tmpId: Int
          // Integer columns come back as Long, and toInt keeps the low 32 bits, which leaves any
          // value within Int range unchanged.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTicketTypeIdentifier: Int
          _tmpTicketTypeIdentifier = _stmt.getLong(_columnIndexOfTicketTypeIdentifier).toInt()
          val _tmpTypeInfo: String?
          if (_stmt.isNull(_columnIndexOfTypeInfo)) {
            _tmpTypeInfo = null
          } else {
            _tmpTypeInfo = _stmt.getText(_columnIndexOfTypeInfo)
          }
          val _tmpShortTypeInfo: String?
          if (_stmt.isNull(_columnIndexOfShortTypeInfo)) {
            _tmpShortTypeInfo = null
          } else {
            _tmpShortTypeInfo = _stmt.getText(_columnIndexOfShortTypeInfo)
          }
          val _tmpIconId: Int
          _tmpIconId = _stmt.getLong(_columnIndexOfIconId).toInt()
          val _tmpIsOslPass: Boolean
          val _rawIsOslPass: Int
          _rawIsOslPass = _stmt.getLong(_columnIndexOfIsOslPass).toInt()
          // Any nonzero stored value reads as true, so 1 and 2 both give true and only 0 gives
          // false.
          _tmpIsOslPass = _rawIsOslPass != 0
          val _tmpPayOnIssue: Boolean
          val _rawPayOnIssue: Int
          _rawPayOnIssue = _stmt.getLong(_columnIndexOfPayOnIssue).toInt()
          _tmpPayOnIssue = _rawPayOnIssue != 0
          val _tmpPrivilegeType: Int
          _tmpPrivilegeType = _stmt.getLong(_columnIndexOfPrivilegeType).toInt()
          val _tmpValidTimeInHours: Int
          _tmpValidTimeInHours = _stmt.getLong(_columnIndexOfValidTimeInHours).toInt()
          val _tmpCapFairReached: Boolean
          val _rawCapFairReached: Int
          _rawCapFairReached = _stmt.getLong(_columnIndexOfCapFairReached).toInt()
          _tmpCapFairReached = _rawCapFairReached != 0
          val _tmpTicketTypeIsTagAlong: Boolean
          val _rawIsTagAlong: Int
          _rawIsTagAlong = _stmt.getLong(_columnIndexOfTicketTypeIsTagAlong).toInt()
          _tmpTicketTypeIsTagAlong = _rawIsTagAlong != 0
          val _tmpTypeNameArray: List<TicketTypeNameTranslations>
          val _rawTypeNameArray: String?
          if (_stmt.isNull(_columnIndexOfTypeNameArray)) {
            _rawTypeNameArray = null
          } else {
            _rawTypeNameArray = _stmt.getText(_columnIndexOfTypeNameArray)
          }
          _tmpTypeNameArray = converters.toTicketTypeNameTranslationsList(_rawTypeNameArray)
          val _tmpTicketTypeOrder: Int
          _tmpTicketTypeOrder = _stmt.getLong(_columnIndexOfTicketTypeOrder).toInt()
          // Constructor arguments are positional, so their order must match the TicketType
          // constructor.
          _item =
              TicketType(_tmpId,_tmpTicketTypeIdentifier,_tmpTypeInfo,_tmpShortTypeInfo,_tmpIconId,_tmpIsOslPass,_tmpPayOnIssue,_tmpPrivilegeType,_tmpValidTimeInHours,_tmpCapFairReached,_tmpTicketTypeIsTagAlong,_tmpTypeNameArray,_tmpTicketTypeOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun updateTicketTypeCapFair(ticketTypeIdentifier: Int, capFairReached: Boolean) {
    val _sql: String = "UPDATE ticket_type_table SET capFairReached = ? WHERE ticketTypeIdentifier = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The SQL names capFairReached first and ticketTypeIdentifier second, so the values bind
        // at 1 and 2 in that order.
        var _argIndex: Int = 1
        val _capFairReachedValue: Int = if (capFairReached) 1 else 0
        _stmt.bindLong(_argIndex, _capFairReachedValue.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, ticketTypeIdentifier.toLong())
        // A single step executes the update. If no row has the identifier, nothing changes and no
        // error is raised.
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  public override fun deleteAllTicketTypes() {
    val _sql: String = "DELETE FROM ticket_type_table"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Clears every row, and because the statement returns no rows, one step is enough.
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
