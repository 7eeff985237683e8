/*
 * Maps rows of push_message_table to PushMessage objects and back, on top of a RoomDatabase
 * handle. Apart from insert, each DAO method prepares one SQL statement on the connection that
 * performSuspending hands it, binds its arguments by 1-based position, steps the statement and
 * closes it in a finally block. Read methods run read-only without a transaction and rebuild each
 * PushMessage by looking up column indices by name and turning SQL NULLs into Kotlin nulls. Write
 * methods run inside a transaction. The only shared state is the database handle and
 * insertAdapter, which holds the INSERT OR REPLACE text and the field-to-placeholder binding that
 * insert relies on.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import braroZa.room.entity.PushMessage

/**
 * Implements PushMessageDao against __db. Every query goes through performSuspending, so callers
 * suspend instead of blocking, and the database decides which connection runs the block. The class
 * keeps no caches. Each call reads or writes the table afresh, so one method sees the writes of
 * another once those writes have finished.
 */
@Suppress("DEPRECATION", "REDUNDANT_PROJECTION", "UNSUPPORTED")
public class PushMessageDao_Impl(
  private val __db: RoomDatabase,
) : PushMessageDao {
  /**
   * Returns the messages that are live at currentTime and have not yet reached their display
   * limit. The list is empty when no row qualifies. No ORDER BY is given, so callers must not rely
   * on the order of the rows.
   */
  public override suspend fun getAllPushMessage(currentTime: Long): List<PushMessage> {
    // Example with currentTime = 1000: a row with publishFrom 500, publishTo 2000, displayTimes 3
    // and hasBeenDisplayedNumTimes 2 is returned. The same row with hasBeenDisplayedNumTimes 3 is
    // not. A row whose publishFrom or publishTo is NULL never matches, because comparing NULL in
    // SQL yields NULL rather than true.
    val _sql: String =
        "SELECT * from push_message_table WHERE hasBeenDisplayedNumTimes < displayTimes AND publishTo >= ? AND publishFrom <= ?"
    // The flags ask for a read-only connection and no transaction. The lambda's last expression,
    // the filled list, becomes the method's result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally releases the prepared statement on every path, including a failed bind, a
      // missing column or an exception thrown while a row is being mapped.
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is the publishTo bound and placeholder 2 the publishFrom bound. Both take
        // the same instant, so the row's window must contain currentTime with both ends inclusive.
        _stmt.bindLong(_argIndex, currentTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, currentTime)
        // Indices are resolved by column name once, before stepping, so the mapping does not
        // depend on the column order that SELECT * returns. A column missing from the result makes
        // getColumnIndexOrThrow throw before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCacheTag: Int = getColumnIndexOrThrow(_stmt, "cacheTag")
        val _columnIndexOfDisplayTimes: Int = getColumnIndexOrThrow(_stmt, "displayTimes")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPublishFrom: Int = getColumnIndexOrThrow(_stmt, "publishFrom")
        val _columnIndexOfPublishTo: Int = getColumnIndexOrThrow(_stmt, "publishTo")
        val _columnIndexOfNbTitle: Int = getColumnIndexOrThrow(_stmt, "nbTitle")
        val _columnIndexOfNbBody: Int = getColumnIndexOrThrow(_stmt, "nbBody")
        val _columnIndexOfEnTitle: Int = getColumnIndexOrThrow(_stmt, "enTitle")
        val _columnIndexOfEnBody: Int = getColumnIndexOrThrow(_stmt, "enBody")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfNotificationChecked: Int = getColumnIndexOrThrow(_stmt, "notificationChecked")
        val _columnIndexOfNbNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "nbNotificationTitle")
        val _columnIndexOfNbNotificationBody: Int = getColumnIndexOrThrow(_stmt, "nbNotificationBody")
        val _columnIndexOfEnNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "enNotificationTitle")
        val _columnIndexOfEnNotificationBody: Int = getColumnIndexOrThrow(_stmt, "enNotificationBody")
        val _columnIndexOfLastDisplayed: Int = getColumnIndexOrThrow(_stmt, "lastDisplayed")
        val _columnIndexOfHasBeenDisplayedNumTimes: Int =
            getColumnIndexOrThrow(_stmt, "hasBeenDisplayedNumTimes")
        val _columnIndexOfReadCounter: Int = getColumnIndexOrThrow(_stmt, "readCounter")
        val _columnIndexOfImageFormat: Int = getColumnIndexOrThrow(_stmt, "imageFormat")
        // Rows are appended in the order the statement yields them. If no row matches, the loop
        // body never runs and the empty list is returned.
        val _result: MutableList<PushMessage> = mutableListOf()
        // step() moves to the next row and returns false once the rows are used up, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: PushMessage
          // id is nullable in PushMessage, so a NULL column becomes null. Otherwise the 64-bit
          // value is narrowed with toInt(), which keeps only the low 32 bits: a stored 4294967297
          // (2^32 + 1) would come back as 1.
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCacheTag: Long?
          if (_stmt.isNull(_columnIndexOfCacheTag)) {
            _tmpCacheTag = null
          } else {
            _tmpCacheTag = _stmt.getLong(_columnIndexOfCacheTag)
          }
          // displayTimes and frequency are read with no isNull check, so the mapping expects these
          // columns to always hold a number.
          val _tmpDisplayTimes: Int
          _tmpDisplayTimes = _stmt.getLong(_columnIndexOfDisplayTimes).toInt()
          val _tmpFrequency: Int
          _tmpFrequency = _stmt.getLong(_columnIndexOfFrequency).toInt()
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          // The publish window ends may be NULL in the table. A NULL keeps the row out of this
          // query's result, but the other queries in this class can still return such rows with
          // null ends.
          val _tmpPublishFrom: Long?
          if (_stmt.isNull(_columnIndexOfPublishFrom)) {
            _tmpPublishFrom = null
          } else {
            _tmpPublishFrom = _stmt.getLong(_columnIndexOfPublishFrom)
          }
          val _tmpPublishTo: Long?
          if (_stmt.isNull(_columnIndexOfPublishTo)) {
            _tmpPublishTo = null
          } else {
            _tmpPublishTo = _stmt.getLong(_columnIndexOfPublishTo)
          }
          val _tmpNbTitle: String?
          if (_stmt.isNull(_columnIndexOfNbTitle)) {
            _tmpNbTitle = null
          } else {
            _tmpNbTitle = _stmt.getText(_columnIndexOfNbTitle)
          }
          val _tmpNbBody: String?
          if (_stmt.isNull(_columnIndexOfNbBody)) {
            _tmpNbBody = null
          } else {
            _tmpNbBody = _stmt.getText(_columnIndexOfNbBody)
          }
          val _tmpEnTitle: String?
          if (_stmt.isNull(_columnIndexOfEnTitle)) {
            _tmpEnTitle = null
          } else {
            _tmpEnTitle = _stmt.getText(_columnIndexOfEnTitle)
          }
          val _tmpEnBody: String?
          if (_stmt.isNull(_columnIndexOfEnBody)) {
            _tmpEnBody = null
          } else {
            _tmpEnBody = _stmt.getText(_columnIndexOfEnBody)
          }
          // topic is a non-null String in PushMessage and is read without an isNull check, so
          // every stored row is expected to carry a topic.
          val _tmpTopic: String
          _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          // The flag is stored as an integer, and any non-zero value counts as true. For example 1
          // and 2 both map to true, and only 0 maps to false.
          val _tmpNotificationChecked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotificationChecked).toInt()
          _tmpNotificationChecked = _tmp != 0
          val _tmpNbNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationTitle)) {
            _tmpNbNotificationTitle = null
          } else {
            _tmpNbNotificationTitle = _stmt.getText(_columnIndexOfNbNotificationTitle)
          }
          val _tmpNbNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationBody)) {
            _tmpNbNotificationBody = null
          } else {
            _tmpNbNotificationBody = _stmt.getText(_columnIndexOfNbNotificationBody)
          }
          val _tmpEnNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationTitle)) {
            _tmpEnNotificationTitle = null
          } else {
            _tmpEnNotificationTitle = _stmt.getText(_columnIndexOfEnNotificationTitle)
          }
          val _tmpEnNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationBody)) {
            _tmpEnNotificationBody = null
          } else {
            _tmpEnNotificationBody = _stmt.getText(_columnIndexOfEnNotificationBody)
          }
          // lastDisplayed, hasBeenDisplayedNumTimes and readCounter are read as non-null numbers.
          // The last two are narrowed to Int the same way id is.
          val _tmpLastDisplayed: Long
          _tmpLastDisplayed = _stmt.getLong(_columnIndexOfLastDisplayed)
          var _tmpHasBeenDisplayedNumTimes: Int
          _tmpHasBeenDisplayedNumTimes =
              _stmt.getLong(_columnIndexOfHasBeenDisplayedNumTimes).toInt()
          var _tmpReadCounter: Int
          _tmpReadCounter = _stmt.getLong(_columnIndexOfReadCounter).toInt()
          // imageFormat is the only BLOB column. A NULL stays null, and any other value is copied
          // out as a ByteArray.
          val _tmpImageFormat: ByteArray?
          if (_stmt.isNull(_columnIndexOfImageFormat)) {
            _tmpImageFormat = null
          } else {
            _tmpImageFormat = _stmt.getBlob(_columnIndexOfImageFormat)
          }
          // Arguments are passed by position, so this order must match the PushMessage constructor
          // exactly. Adding, removing or reordering a field there means changing this call, the
          // column lookups above and the matching calls in the other read methods.
          _item =
              PushMessage(_tmpId,_tmpCacheTag,_tmpDisplayTimes,_tmpFrequency,_tmpImage,_tmpPublishFrom,_tmpPublishTo,_tmpNbTitle,_tmpNbBody,_tmpEnTitle,_tmpEnBody,_tmpTopic,_tmpPriority,_tmpNotificationChecked,_tmpNbNotificationTitle,_tmpNbNotificationBody,_tmpEnNotificationTitle,_tmpEnNotificationBody,_tmpLastDisplayed,_tmpHasBeenDisplayedNumTimes,_tmpReadCounter,_tmpImageFormat)
          _result.add(_item)
        }
        // Returning _result as the try expression hands the list out of the lambda. The finally
        // still closes the statement afterwards.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row in the table, with no time or display-count filter. An empty table gives an
   * empty list, and without ORDER BY the order of the rows is whatever SQLite produces.
   */
  public override suspend fun getAllPushMessage(): List<PushMessage> {
    val _sql: String = "SELECT * from push_message_table"
    // Read-only and outside a transaction, the same as the filtered overload. Kotlin picks between
    // the two overloads by their parameter list.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Same name-based index lookup as the filtered overload. It throws if a column named here
        // is missing from the table.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCacheTag: Int = getColumnIndexOrThrow(_stmt, "cacheTag")
        val _columnIndexOfDisplayTimes: Int = getColumnIndexOrThrow(_stmt, "displayTimes")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPublishFrom: Int = getColumnIndexOrThrow(_stmt, "publishFrom")
        val _columnIndexOfPublishTo: Int = getColumnIndexOrThrow(_stmt, "publishTo")
        val _columnIndexOfNbTitle: Int = getColumnIndexOrThrow(_stmt, "nbTitle")
        val _columnIndexOfNbBody: Int = getColumnIndexOrThrow(_stmt, "nbBody")
        val _columnIndexOfEnTitle: Int = getColumnIndexOrThrow(_stmt, "enTitle")
        val _columnIndexOfEnBody: Int = getColumnIndexOrThrow(_stmt, "enBody")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfNotificationChecked: Int = getColumnIndexOrThrow(_stmt, "notificationChecked")
        val _columnIndexOfNbNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "nbNotificationTitle")
        val _columnIndexOfNbNotificationBody: Int = getColumnIndexOrThrow(_stmt, "nbNotificationBody")
        val _columnIndexOfEnNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "enNotificationTitle")
        val _columnIndexOfEnNotificationBody: Int = getColumnIndexOrThrow(_stmt, "enNotificationBody")
        val _columnIndexOfLastDisplayed: Int = getColumnIndexOrThrow(_stmt, "lastDisplayed")
        val _columnIndexOfHasBeenDisplayedNumTimes: Int =
            getColumnIndexOrThrow(_stmt, "hasBeenDisplayedNumTimes")
        val _columnIndexOfReadCounter: Int = getColumnIndexOrThrow(_stmt, "readCounter")
        val _columnIndexOfImageFormat: Int = getColumnIndexOrThrow(_stmt, "imageFormat")
        // Each step adds one PushMessage. Nothing is filtered out in Kotlin, so the list size
        // equals the table's row count at the time of the read.
        val _result: MutableList<PushMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: PushMessage
          // Same NULL-to-null and toInt narrowing for id as in the other read methods.
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCacheTag: Long?
          if (_stmt.isNull(_columnIndexOfCacheTag)) {
            _tmpCacheTag = null
          } else {
            _tmpCacheTag = _stmt.getLong(_columnIndexOfCacheTag)
          }
          val _tmpDisplayTimes: Int
          _tmpDisplayTimes = _stmt.getLong(_columnIndexOfDisplayTimes).toInt()
          val _tmpFrequency: Int
          _tmpFrequency = _stmt.getLong(_columnIndexOfFrequency).toInt()
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpPublishFrom: Long?
          if (_stmt.isNull(_columnIndexOfPublishFrom)) {
            _tmpPublishFrom = null
          } else {
            _tmpPublishFrom = _stmt.getLong(_columnIndexOfPublishFrom)
          }
          val _tmpPublishTo: Long?
          if (_stmt.isNull(_columnIndexOfPublishTo)) {
            _tmpPublishTo = null
          } else {
            _tmpPublishTo = _stmt.getLong(_columnIndexOfPublishTo)
          }
          val _tmpNbTitle: String?
          if (_stmt.isNull(_columnIndexOfNbTitle)) {
            _tmpNbTitle = null
          } else {
            _tmpNbTitle = _stmt.getText(_columnIndexOfNbTitle)
          }
          val _tmpNbBody: String?
          if (_stmt.isNull(_columnIndexOfNbBody)) {
            _tmpNbBody = null
          } else {
            _tmpNbBody = _stmt.getText(_columnIndexOfNbBody)
          }
          val _tmpEnTitle: String?
          if (_stmt.isNull(_columnIndexOfEnTitle)) {
            _tmpEnTitle = null
          } else {
            _tmpEnTitle = _stmt.getText(_columnIndexOfEnTitle)
          }
          val _tmpEnBody: String?
          if (_stmt.isNull(_columnIndexOfEnBody)) {
            _tmpEnBody = null
          } else {
            _tmpEnBody = _stmt.getText(_columnIndexOfEnBody)
          }
          val _tmpTopic: String
          _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpNotificationChecked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotificationChecked).toInt()
          // Zero maps to false and every other stored value maps to true.
          _tmpNotificationChecked = _tmp != 0
          val _tmpNbNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationTitle)) {
            _tmpNbNotificationTitle = null
          } else {
            _tmpNbNotificationTitle = _stmt.getText(_columnIndexOfNbNotificationTitle)
          }
          val _tmpNbNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationBody)) {
            _tmpNbNotificationBody = null
          } else {
            _tmpNbNotificationBody = _stmt.getText(_columnIndexOfNbNotificationBody)
          }
          val _tmpEnNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationTitle)) {
            _tmpEnNotificationTitle = null
          } else {
            _tmpEnNotificationTitle = _stmt.getText(_columnIndexOfEnNotificationTitle)
          }
          val _tmpEnNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationBody)) {
            _tmpEnNotificationBody = null
          } else {
            _tmpEnNotificationBody = _stmt.getText(_columnIndexOfEnNotificationBody)
          }
          val _tmpLastDisplayed: Long
          _tmpLastDisplayed = _stmt.getLong(_columnIndexOfLastDisplayed)
          var _tmpHasBeenDisplayedNumTimes: Int
          _tmpHasBeenDisplayedNumTimes =
              _stmt.getLong(_columnIndexOfHasBeenDisplayedNumTimes).toInt()
          var _tmpReadCounter: Int
          _tmpReadCounter = _stmt.getLong(_columnIndexOfReadCounter).toInt()
          val _tmpImageFormat: ByteArray?
          if (_stmt.isNull(_columnIndexOfImageFormat)) {
            _tmpImageFormat = null
          } else {
            _tmpImageFormat = _stmt.getBlob(_columnIndexOfImageFormat)
          }
          // The positional constructor call must stay in step with the one in the filtered
          // overload and with PushMessage's parameter order.
          _item =
              PushMessage(_tmpId,_tmpCacheTag,_tmpDisplayTimes,_tmpFrequency,_tmpImage,_tmpPublishFrom,_tmpPublishTo,_tmpNbTitle,_tmpNbBody,_tmpEnTitle,_tmpEnBody,_tmpTopic,_tmpPriority,_tmpNotificationChecked,_tmpNbNotificationTitle,_tmpNbNotificationBody,_tmpEnNotificationTitle,_tmpEnNotificationBody,_tmpLastDisplayed,_tmpHasBeenDisplayedNumTimes,_tmpReadCounter,_tmpImageFormat)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed after the loop finishes or fails, so no prepared statement
        // outlives the call.
        _stmt.close()
      }
    }
  }

  /**
   * Shared by insert. It pairs the INSERT text with bind, which copies a PushMessage into the 22
   * placeholders. It is created with the DAO instance, and the insert method refers to it in its
   * body.
   */
  private val insertAdapter: EntityInsertAdapter<PushMessage> = object : EntityInsertAdapter<PushMessage>() {
    // OR REPLACE means that a row clashing with an existing key is deleted and written anew. Every
    // column then takes the incoming values, including counters such as readCounter and
    // hasBeenDisplayedNumTimes. The column list and the placeholders are in the same order as the
    // fields bound below.
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `push_message_table` (`id`,`cacheTag`,`displayTimes`,`frequency`,`image`,`publishFrom`,`publishTo`,`nbTitle`,`nbBody`,`enTitle`,`enBody`,`topic`,`priority`,`notificationChecked`,`nbNotificationTitle`,`nbNotificationBody`,`enNotificationTitle`,`enNotificationBody`,`lastDisplayed`,`hasBeenDisplayedNumTimes`,`readCounter`,`imageFormat`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholder numbers are 1-based and follow the column list in createQuery. Position n here
    // must be column n there, or values land in the wrong columns.
    public override fun bind(statement: SQLiteStatement, entity: PushMessage) {
      val _tmpId: Int? = entity.id
      // A null id is bound as SQL NULL. What key the row then gets is decided by the table's
      // schema, not by this code.
      if (_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpId.toLong())
      }
      val _tmpCacheTag: Long? = entity.cacheTag
      if (_tmpCacheTag == null) {
        statement.bindNull(2)
      } else {
        statement.bindLong(2, _tmpCacheTag)
      }
      // Int fields are widened with toLong() because SQLite statements bind integers only as
      // 64-bit values. No value changes in the widening.
      statement.bindLong(3, entity.displayTimes.toLong())
      statement.bindLong(4, entity.frequency.toLong())
      val _tmpImage: String? = entity.image
      if (_tmpImage == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpImage)
      }
      // The publish window ends may be written as NULL. Such a row will never match
      // getAllPushMessage(currentTime) or getAllPushMessageForArchive.
      val _tmpPublishFrom: Long? = entity.publishFrom
      if (_tmpPublishFrom == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpPublishFrom)
      }
      val _tmpPublishTo: Long? = entity.publishTo
      if (_tmpPublishTo == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpPublishTo)
      }
      val _tmpNbTitle: String? = entity.nbTitle
      if (_tmpNbTitle == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpNbTitle)
      }
      val _tmpNbBody: String? = entity.nbBody
      if (_tmpNbBody == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpNbBody)
      }
      val _tmpEnTitle: String? = entity.enTitle
      if (_tmpEnTitle == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpEnTitle)
      }
      val _tmpEnBody: String? = entity.enBody
      if (_tmpEnBody == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpEnBody)
      }
      // topic is bound as text with no null branch, which matches the non-null read in the query
      // methods.
      statement.bindText(12, entity.topic)
      statement.bindLong(13, entity.priority.toLong())
      // The Boolean is stored as 1 or 0. The readers treat any non-zero value as true, so this
      // round trip is stable.
      val _tmp: Int = if (entity.notificationChecked) 1 else 0
      statement.bindLong(14, _tmp.toLong())
      val _tmpNbNotificationTitle: String? = entity.nbNotificationTitle
      if (_tmpNbNotificationTitle == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpNbNotificationTitle)
      }
      val _tmpNbNotificationBody: String? = entity.nbNotificationBody
      if (_tmpNbNotificationBody == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmpNbNotificationBody)
      }
      val _tmpEnNotificationTitle: String? = entity.enNotificationTitle
      if (_tmpEnNotificationTitle == null) {
        statement.bindNull(17)
      } else {
        statement.bindText(17, _tmpEnNotificationTitle)
      }
      val _tmpEnNotificationBody: String? = entity.enNotificationBody
      if (_tmpEnNotificationBody == null) {
        statement.bindNull(18)
      } else {
        statement.bindText(18, _tmpEnNotificationBody)
      }
      // lastDisplayed, hasBeenDisplayedNumTimes and readCounter are always written from the
      // entity. An insert that replaces an existing row therefore resets them to whatever the
      // passed object holds.
      statement.bindLong(19, entity.lastDisplayed)
      statement.bindLong(20, entity.hasBeenDisplayedNumTimes.toLong())
      statement.bindLong(21, entity.readCounter.toLong())
      // The byte array is bound as a BLOB, or as NULL when absent, at the last position, 22.
      val _tmpImageFormat: ByteArray? = entity.imageFormat
      if (_tmpImageFormat == null) {
        statement.bindNull(22)
      } else {
        statement.bindBlob(22, _tmpImageFormat)
      }
    }
  }

  /**
   * Returns the messages that are live at currentTime whatever their display count, unlike
   * getAllPushMessage(currentTime). Rows with NULL window ends are left out.
   */
  public override suspend fun getAllPushMessageForArchive(currentTime: Long): List<PushMessage> {
    // Ordering example: rows (id 5, shown 0), (id 2, shown 1) and (id 3, shown 0) come back as ids
    // 3, 5, 2. The rows are ordered by ascending display count first, and id breaks ties.
    val _sql: String =
        "SELECT * from push_message_table WHERE publishTo >= ? AND publishFrom <= ? ORDER BY hasBeenDisplayedNumTimes, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholder 1 bounds publishTo and placeholder 2 bounds publishFrom, both with
        // currentTime, so both ends of the window are inclusive.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, currentTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, currentTime)
        // Name-based column lookups, made once before stepping. They are independent of the ORDER
        // BY clause.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCacheTag: Int = getColumnIndexOrThrow(_stmt, "cacheTag")
        val _columnIndexOfDisplayTimes: Int = getColumnIndexOrThrow(_stmt, "displayTimes")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPublishFrom: Int = getColumnIndexOrThrow(_stmt, "publishFrom")
        val _columnIndexOfPublishTo: Int = getColumnIndexOrThrow(_stmt, "publishTo")
        val _columnIndexOfNbTitle: Int = getColumnIndexOrThrow(_stmt, "nbTitle")
        val _columnIndexOfNbBody: Int = getColumnIndexOrThrow(_stmt, "nbBody")
        val _columnIndexOfEnTitle: Int = getColumnIndexOrThrow(_stmt, "enTitle")
        val _columnIndexOfEnBody: Int = getColumnIndexOrThrow(_stmt, "enBody")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfNotificationChecked: Int = getColumnIndexOrThrow(_stmt, "notificationChecked")
        val _columnIndexOfNbNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "nbNotificationTitle")
        val _columnIndexOfNbNotificationBody: Int = getColumnIndexOrThrow(_stmt, "nbNotificationBody")
        val _columnIndexOfEnNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "enNotificationTitle")
        val _columnIndexOfEnNotificationBody: Int = getColumnIndexOrThrow(_stmt, "enNotificationBody")
        val _columnIndexOfLastDisplayed: Int = getColumnIndexOrThrow(_stmt, "lastDisplayed")
        val _columnIndexOfHasBeenDisplayedNumTimes: Int =
            getColumnIndexOrThrow(_stmt, "hasBeenDisplayedNumTimes")
        val _columnIndexOfReadCounter: Int = getColumnIndexOrThrow(_stmt, "readCounter")
        val _columnIndexOfImageFormat: Int = getColumnIndexOrThrow(_stmt, "imageFormat")
        // Rows are appended in the order that SQL returns them, so the ascending display-count
        // ordering survives into the list.
        val _result: MutableList<PushMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: PushMessage
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCacheTag: Long?
          if (_stmt.isNull(_columnIndexOfCacheTag)) {
            _tmpCacheTag = null
          } else {
            _tmpCacheTag = _stmt.getLong(_columnIndexOfCacheTag)
          }
          val _tmpDisplayTimes: Int
          _tmpDisplayTimes = _stmt.getLong(_columnIndexOfDisplayTimes).toInt()
          val _tmpFrequency: Int
          _tmpFrequency = _stmt.getLong(_columnIndexOfFrequency).toInt()
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpPublishFrom: Long?
          if (_stmt.isNull(_columnIndexOfPublishFrom)) {
            _tmpPublishFrom = null
          } else {
            _tmpPublishFrom = _stmt.getLong(_columnIndexOfPublishFrom)
          }
          val _tmpPublishTo: Long?
          if (_stmt.isNull(_columnIndexOfPublishTo)) {
            _tmpPublishTo = null
          } else {
            _tmpPublishTo = _stmt.getLong(_columnIndexOfPublishTo)
          }
          val _tmpNbTitle: String?
          if (_stmt.isNull(_columnIndexOfNbTitle)) {
            _tmpNbTitle = null
          } else {
            _tmpNbTitle = _stmt.getText(_columnIndexOfNbTitle)
          }
          val _tmpNbBody: String?
          if (_stmt.isNull(_columnIndexOfNbBody)) {
            _tmpNbBody = null
          } else {
            _tmpNbBody = _stmt.getText(_columnIndexOfNbBody)
          }
          val _tmpEnTitle: String?
          if (_stmt.isNull(_columnIndexOfEnTitle)) {
            _tmpEnTitle = null
          } else {
            _tmpEnTitle = _stmt.getText(_columnIndexOfEnTitle)
          }
          val _tmpEnBody: String?
          if (_stmt.isNull(_columnIndexOfEnBody)) {
            _tmpEnBody = null
          } else {
            _tmpEnBody = _stmt.getText(_columnIndexOfEnBody)
          }
          val _tmpTopic: String
          _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpNotificationChecked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotificationChecked).toInt()
          // Zero maps to false, and any non-zero value maps to true.
          _tmpNotificationChecked = _tmp != 0
          val _tmpNbNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationTitle)) {
            _tmpNbNotificationTitle = null
          } else {
            _tmpNbNotificationTitle = _stmt.getText(_columnIndexOfNbNotificationTitle)
          }
          val _tmpNbNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationBody)) {
            _tmpNbNotificationBody = null
          } else {
            _tmpNbNotificationBody = _stmt.getText(_columnIndexOfNbNotificationBody)
          }
          val _tmpEnNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationTitle)) {
            _tmpEnNotificationTitle = null
          } else {
            _tmpEnNotificationTitle = _stmt.getText(_columnIndexOfEnNotificationTitle)
          }
          val _tmpEnNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationBody)) {
            _tmpEnNotificationBody = null
          } else {
            _tmpEnNotificationBody = _stmt.getText(_columnIndexOfEnNotificationBody)
          }
          val _tmpLastDisplayed: Long
          _tmpLastDisplayed = _stmt.getLong(_columnIndexOfLastDisplayed)
          var _tmpHasBeenDisplayedNumTimes: Int
          _tmpHasBeenDisplayedNumTimes =
              _stmt.getLong(_columnIndexOfHasBeenDisplayedNumTimes).toInt()
          var _tmpReadCounter: Int
          _tmpReadCounter = _stmt.getLong(_columnIndexOfReadCounter).toInt()
          val _tmpImageFormat: ByteArray?
          if (_stmt.isNull(_columnIndexOfImageFormat)) {
            _tmpImageFormat = null
          } else {
            _tmpImageFormat = _stmt.getBlob(_columnIndexOfImageFormat)
          }
          // Same positional PushMessage construction as the other read methods. It must be kept in
          // the same field order.
          _item =
              PushMessage(_tmpId,_tmpCacheTag,_tmpDisplayTimes,_tmpFrequency,_tmpImage,_tmpPublishFrom,_tmpPublishTo,_tmpNbTitle,_tmpNbBody,_tmpEnTitle,_tmpEnBody,_tmpTopic,_tmpPriority,_tmpNotificationChecked,_tmpNbNotificationTitle,_tmpNbNotificationBody,_tmpEnNotificationTitle,_tmpEnNotificationBody,_tmpLastDisplayed,_tmpHasBeenDisplayedNumTimes,_tmpReadCounter,_tmpImageFormat)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose id equals the argument, in a list. The list is empty when nothing
   * matches, and it holds more than one element only if the table allows duplicate ids.
   */
  public override suspend fun getPushMessageById(id: Int): List<PushMessage> {
    val _sql: String = "SELECT * from push_message_table WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Int id is widened to Long for binding. A row whose id column is NULL never matches,
        // since NULL = value is not true in SQL.
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCacheTag: Int = getColumnIndexOrThrow(_stmt, "cacheTag")
        val _columnIndexOfDisplayTimes: Int = getColumnIndexOrThrow(_stmt, "displayTimes")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPublishFrom: Int = getColumnIndexOrThrow(_stmt, "publishFrom")
        val _columnIndexOfPublishTo: Int = getColumnIndexOrThrow(_stmt, "publishTo")
        val _columnIndexOfNbTitle: Int = getColumnIndexOrThrow(_stmt, "nbTitle")
        val _columnIndexOfNbBody: Int = getColumnIndexOrThrow(_stmt, "nbBody")
        val _columnIndexOfEnTitle: Int = getColumnIndexOrThrow(_stmt, "enTitle")
        val _columnIndexOfEnBody: Int = getColumnIndexOrThrow(_stmt, "enBody")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfNotificationChecked: Int = getColumnIndexOrThrow(_stmt, "notificationChecked")
        val _columnIndexOfNbNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "nbNotificationTitle")
        val _columnIndexOfNbNotificationBody: Int = getColumnIndexOrThrow(_stmt, "nbNotificationBody")
        val _columnIndexOfEnNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "enNotificationTitle")
        val _columnIndexOfEnNotificationBody: Int = getColumnIndexOrThrow(_stmt, "enNotificationBody")
        val _columnIndexOfLastDisplayed: Int = getColumnIndexOrThrow(_stmt, "lastDisplayed")
        val _columnIndexOfHasBeenDisplayedNumTimes: Int =
            getColumnIndexOrThrow(_stmt, "hasBeenDisplayedNumTimes")
        val _columnIndexOfReadCounter: Int = getColumnIndexOrThrow(_stmt, "readCounter")
        val _columnIndexOfImageFormat: Int = getColumnIndexOrThrow(_stmt, "imageFormat")
        // The loop collects every matching row rather than stopping at the first, unlike
        // getSinglePushMessageById.
        val _result: MutableList<PushMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: PushMessage
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCacheTag: Long?
          if (_stmt.isNull(_columnIndexOfCacheTag)) {
            _tmpCacheTag = null
          } else {
            _tmpCacheTag = _stmt.getLong(_columnIndexOfCacheTag)
          }
          val _tmpDisplayTimes: Int
          _tmpDisplayTimes = _stmt.getLong(_columnIndexOfDisplayTimes).toInt()
          val _tmpFrequency: Int
          _tmpFrequency = _stmt.getLong(_columnIndexOfFrequency).toInt()
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpPublishFrom: Long?
          if (_stmt.isNull(_columnIndexOfPublishFrom)) {
            _tmpPublishFrom = null
          } else {
            _tmpPublishFrom = _stmt.getLong(_columnIndexOfPublishFrom)
          }
          val _tmpPublishTo: Long?
          if (_stmt.isNull(_columnIndexOfPublishTo)) {
            _tmpPublishTo = null
          } else {
            _tmpPublishTo = _stmt.getLong(_columnIndexOfPublishTo)
          }
          val _tmpNbTitle: String?
          if (_stmt.isNull(_columnIndexOfNbTitle)) {
            _tmpNbTitle = null
          } else {
            _tmpNbTitle = _stmt.getText(_columnIndexOfNbTitle)
          }
          val _tmpNbBody: String?
          if (_stmt.isNull(_columnIndexOfNbBody)) {
            _tmpNbBody = null
          } else {
            _tmpNbBody = _stmt.getText(_columnIndexOfNbBody)
          }
          val _tmpEnTitle: String?
          if (_stmt.isNull(_columnIndexOfEnTitle)) {
            _tmpEnTitle = null
          } else {
            _tmpEnTitle = _stmt.getText(_columnIndexOfEnTitle)
          }
          val _tmpEnBody: String?
          if (_stmt.isNull(_columnIndexOfEnBody)) {
            _tmpEnBody = null
          } else {
            _tmpEnBody = _stmt.getText(_columnIndexOfEnBody)
          }
          val _tmpTopic: String
          _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpNotificationChecked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotificationChecked).toInt()
          _tmpNotificationChecked = _tmp != 0
          val _tmpNbNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationTitle)) {
            _tmpNbNotificationTitle = null
          } else {
            _tmpNbNotificationTitle = _stmt.getText(_columnIndexOfNbNotificationTitle)
          }
          val _tmpNbNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationBody)) {
            _tmpNbNotificationBody = null
          } else {
            _tmpNbNotificationBody = _stmt.getText(_columnIndexOfNbNotificationBody)
          }
          val _tmpEnNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationTitle)) {
            _tmpEnNotificationTitle = null
          } else {
            _tmpEnNotificationTitle = _stmt.getText(_columnIndexOfEnNotificationTitle)
          }
          val _tmpEnNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationBody)) {
            _tmpEnNotificationBody = null
          } else {
            _tmpEnNotificationBody = _stmt.getText(_columnIndexOfEnNotificationBody)
          }
          val _tmpLastDisplayed: Long
          _tmpLastDisplayed = _stmt.getLong(_columnIndexOfLastDisplayed)
          var _tmpHasBeenDisplayedNumTimes: Int
          _tmpHasBeenDisplayedNumTimes =
              _stmt.getLong(_columnIndexOfHasBeenDisplayedNumTimes).toInt()
          var _tmpReadCounter: Int
          _tmpReadCounter = _stmt.getLong(_columnIndexOfReadCounter).toInt()
          val _tmpImageFormat: ByteArray?
          if (_stmt.isNull(_columnIndexOfImageFormat)) {
            _tmpImageFormat = null
          } else {
            _tmpImageFormat = _stmt.getBlob(_columnIndexOfImageFormat)
          }
          // Positional construction, in the same order as the other read methods.
          _item =
              PushMessage(_tmpId,_tmpCacheTag,_tmpDisplayTimes,_tmpFrequency,_tmpImage,_tmpPublishFrom,_tmpPublishTo,_tmpNbTitle,_tmpNbBody,_tmpEnTitle,_tmpEnBody,_tmpTopic,_tmpPriority,_tmpNotificationChecked,_tmpNbNotificationTitle,_tmpNbNotificationBody,_tmpEnNotificationTitle,_tmpEnNotificationBody,_tmpLastDisplayed,_tmpHasBeenDisplayedNumTimes,_tmpReadCounter,_tmpImageFormat)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as getPushMessageById but returns at most one message: the first row the
   * statement yields, or null when no row has this id.
   */
  public override suspend fun getSinglePushMessageById(id: Int): PushMessage? {
    val _sql: String = "SELECT * from push_message_table WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCacheTag: Int = getColumnIndexOrThrow(_stmt, "cacheTag")
        val _columnIndexOfDisplayTimes: Int = getColumnIndexOrThrow(_stmt, "displayTimes")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfPublishFrom: Int = getColumnIndexOrThrow(_stmt, "publishFrom")
        val _columnIndexOfPublishTo: Int = getColumnIndexOrThrow(_stmt, "publishTo")
        val _columnIndexOfNbTitle: Int = getColumnIndexOrThrow(_stmt, "nbTitle")
        val _columnIndexOfNbBody: Int = getColumnIndexOrThrow(_stmt, "nbBody")
        val _columnIndexOfEnTitle: Int = getColumnIndexOrThrow(_stmt, "enTitle")
        val _columnIndexOfEnBody: Int = getColumnIndexOrThrow(_stmt, "enBody")
        val _columnIndexOfTopic: Int = getColumnIndexOrThrow(_stmt, "topic")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfNotificationChecked: Int = getColumnIndexOrThrow(_stmt, "notificationChecked")
        val _columnIndexOfNbNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "nbNotificationTitle")
        val _columnIndexOfNbNotificationBody: Int = getColumnIndexOrThrow(_stmt, "nbNotificationBody")
        val _columnIndexOfEnNotificationTitle: Int = getColumnIndexOrThrow(_stmt, "enNotificationTitle")
        val _columnIndexOfEnNotificationBody: Int = getColumnIndexOrThrow(_stmt, "enNotificationBody")
        val _columnIndexOfLastDisplayed: Int = getColumnIndexOrThrow(_stmt, "lastDisplayed")
        val _columnIndexOfHasBeenDisplayedNumTimes: Int =
            getColumnIndexOrThrow(_stmt, "hasBeenDisplayedNumTimes")
        val _columnIndexOfReadCounter: Int = getColumnIndexOrThrow(_stmt, "readCounter")
        val _columnIndexOfImageFormat: Int = getColumnIndexOrThrow(_stmt, "imageFormat")
        // _result is a val assigned exactly once, in either branch of the if below. The lambda
        // therefore always yields a value.
        val _result: PushMessage?
        if (_stmt.step()) {
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCacheTag: Long?
          if (_stmt.isNull(_columnIndexOfCacheTag)) {
            _tmpCacheTag = null
          } else {
            _tmpCacheTag = _stmt.getLong(_columnIndexOfCacheTag)
          }
          val _tmpDisplayTimes: Int
          _tmpDisplayTimes = _stmt.getLong(_columnIndexOfDisplayTimes).toInt()
          val _tmpFrequency: Int
          _tmpFrequency = _stmt.getLong(_columnIndexOfFrequency).toInt()
          val _tmpImage: String?
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage)
          }
          val _tmpPublishFrom: Long?
          if (_stmt.isNull(_columnIndexOfPublishFrom)) {
            _tmpPublishFrom = null
          } else {
            _tmpPublishFrom = _stmt.getLong(_columnIndexOfPublishFrom)
          }
          val _tmpPublishTo: Long?
          if (_stmt.isNull(_columnIndexOfPublishTo)) {
            _tmpPublishTo = null
          } else {
            _tmpPublishTo = _stmt.getLong(_columnIndexOfPublishTo)
          }
          val _tmpNbTitle: String?
          if (_stmt.isNull(_columnIndexOfNbTitle)) {
            _tmpNbTitle = null
          } else {
            _tmpNbTitle = _stmt.getText(_columnIndexOfNbTitle)
          }
          val _tmpNbBody: String?
          if (_stmt.isNull(_columnIndexOfNbBody)) {
            _tmpNbBody = null
          } else {
            _tmpNbBody = _stmt.getText(_columnIndexOfNbBody)
          }
          val _tmpEnTitle: String?
          if (_stmt.isNull(_columnIndexOfEnTitle)) {
            _tmpEnTitle = null
          } else {
            _tmpEnTitle = _stmt.getText(_columnIndexOfEnTitle)
          }
          val _tmpEnBody: String?
          if (_stmt.isNull(_columnIndexOfEnBody)) {
            _tmpEnBody = null
          } else {
            _tmpEnBody = _stmt.getText(_columnIndexOfEnBody)
          }
          val _tmpTopic: String
          _tmpTopic = _stmt.getText(_columnIndexOfTopic)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpNotificationChecked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNotificationChecked).toInt()
          _tmpNotificationChecked = _tmp != 0
          val _tmpNbNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationTitle)) {
            _tmpNbNotificationTitle = null
          } else {
            _tmpNbNotificationTitle = _stmt.getText(_columnIndexOfNbNotificationTitle)
          }
          val _tmpNbNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfNbNotificationBody)) {
            _tmpNbNotificationBody = null
          } else {
            _tmpNbNotificationBody = _stmt.getText(_columnIndexOfNbNotificationBody)
          }
          val _tmpEnNotificationTitle: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationTitle)) {
            _tmpEnNotificationTitle = null
          } else {
            _tmpEnNotificationTitle = _stmt.getText(_columnIndexOfEnNotificationTitle)
          }
          val _tmpEnNotificationBody: String?
          if (_stmt.isNull(_columnIndexOfEnNotificationBody)) {
            _tmpEnNotificationBody = null
          } else {
            _tmpEnNotificationBody = _stmt.getText(_columnIndexOfEnNotificationBody)
          }
          val _tmpLastDisplayed: Long
          _tmpLastDisplayed = _stmt.getLong(_columnIndexOfLastDisplayed)
          var _tmpHasBeenDisplayedNumTimes: Int
          _tmpHasBeenDisplayedNumTimes =
              _stmt.getLong(_columnIndexOfHasBeenDisplayedNumTimes).toInt()
          var _tmpReadCounter: Int
          _tmpReadCounter = _stmt.getLong(_columnIndexOfReadCounter).toInt()
          val _tmpImageFormat: ByteArray?
          if (_stmt.isNull(_columnIndexOfImageFormat)) {
            _tmpImageFormat = null
          } else {
            _tmpImageFormat = _stmt.getBlob(_columnIndexOfImageFormat)
          }
          // Positional construction, in the same order as the list-returning readers.
          _result =
              PushMessage(_tmpId,_tmpCacheTag,_tmpDisplayTimes,_tmpFrequency,_tmpImage,_tmpPublishFrom,_tmpPublishTo,_tmpNbTitle,_tmpNbBody,_tmpEnTitle,_tmpEnBody,_tmpTopic,_tmpPriority,_tmpNotificationChecked,_tmpNbNotificationTitle,_tmpNbNotificationBody,_tmpEnNotificationTitle,_tmpEnNotificationBody,_tmpLastDisplayed,_tmpHasBeenDisplayedNumTimes,_tmpReadCounter,_tmpImageFormat)
        } else {
          // An absent id is reported as null here rather than as an exception. getImageFormatById,
          // by contrast, throws in this case.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads only the imageFormat column of one row. The return type is non-null, so a missing row is
   * raised as an error instead of being returned.
   */
  public override suspend fun getImageFormatById(id: Int): ByteArray {
    val _sql: String = "SELECT imageFormat from push_message_table WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is the only placeholder. With several matching rows, only the first is read.
        _stmt.bindLong(_argIndex, id.toLong())
        val _result: ByteArray
        if (_stmt.step()) {
          // Index 0 is used because the SELECT names exactly one column, so no name lookup is
          // needed.
          _result = _stmt.getBlob(0)
        } else {
          // error() throws IllegalStateException with this message when no row has the given id.
          // The statement is still closed by the finally block.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'kotlin.ByteArray'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Delegates to insertAdapter. The write runs on a writable connection inside a transaction, so
   * the statement either completes or leaves the table untouched.
   */
  public override suspend fun insert(pushMessage: PushMessage) {
    return performSuspending(__db, false, true) { _connection ->
      insertAdapter.insert(_connection, pushMessage)
    }
  }

  /**
   * Overwrites the content columns of the row with the given id. lastDisplayed,
   * hasBeenDisplayedNumTimes, readCounter, priority, notificationChecked and the four notification
   * text columns are not in the SET list and keep their values.
   */
  public override suspend fun updateBaseOnId(
    id: Int?,
    cacheTag: Long?,
    displayTimes: Int?,
    frequency: Int?,
    image: String?,
    publishFrom: Long?,
    publishTo: Long?,
    nbTitle: String?,
    nbBody: String?,
    enTitle: String?,
    enBody: String?,
    topic: String?,
    imageFormat: ByteArray?,
  ) {
    // Twelve SET placeholders come first and the id is the thirteenth. Every listed column is
    // assigned, so a null argument writes NULL instead of leaving the old value in place.
    val _sql: String =
        "UPDATE push_message_table SET cacheTag = ?, displayTimes = ?, frequency = ?, image = ?, publishFrom = ?, publishTo = ?, nbTitle = ?, nbBody = ?, enTitle = ?, enBody = ?, topic = ?, imageFormat = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Each nullable argument gets the same branch: NULL when absent, otherwise the typed value
        // at its position. _argIndex moves forward to match the SET order.
        if (cacheTag == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, cacheTag)
        }
        _argIndex = 2
        // displayTimes may be passed as null here, even though the read methods take it as a
        // non-null Int. A NULL written here would reach those readers.
        if (displayTimes == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, displayTimes.toLong())
        }
        _argIndex = 3
        if (frequency == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, frequency.toLong())
        }
        _argIndex = 4
        if (image == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, image)
        }
        _argIndex = 5
        if (publishFrom == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, publishFrom)
        }
        _argIndex = 6
        if (publishTo == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, publishTo)
        }
        _argIndex = 7
        if (nbTitle == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, nbTitle)
        }
        _argIndex = 8
        if (nbBody == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, nbBody)
        }
        _argIndex = 9
        if (enTitle == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, enTitle)
        }
        _argIndex = 10
        if (enBody == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, enBody)
        }
        _argIndex = 11
        if (topic == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, topic)
        }
        _argIndex = 12
        if (imageFormat == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindBlob(_argIndex, imageFormat)
        }
        // With id = null the WHERE clause compares against NULL, which is never true. The update
        // then changes no rows and raises no error.
        _argIndex = 13
        if (id == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, id.toLong())
        }
        // One step runs the UPDATE, and the number of rows changed is not returned to the caller.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Records a display: lastDisplayed is always written, while a null hasBeenDisplayedNumTimes sets
   * that column to NULL. The count is stored as given, not incremented in SQL, so the caller
   * computes the new value.
   */
  public override suspend fun updateLastDisplayedInfo(
    id: Int?,
    lastDisplayed: Long,
    hasBeenDisplayedNumTimes: Int?,
  ) {
    val _sql: String =
        "UPDATE push_message_table SET lastDisplayed = ?, hasBeenDisplayedNumTimes = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // lastDisplayed is a non-null Long and is bound directly, with no null branch.
        _stmt.bindLong(_argIndex, lastDisplayed)
        _argIndex = 2
        if (hasBeenDisplayedNumTimes == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, hasBeenDisplayedNumTimes.toLong())
        }
        _argIndex = 3
        // A null id matches no row, so the call then does nothing and still succeeds.
        if (id == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, id.toLong())
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row with this id. An id that is not in the table leaves the table unchanged and
   * raises no error.
   */
  public override suspend fun deleteBaseOnId(id: Int) {
    val _sql: String = "DELETE FROM push_message_table WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        // Stepping once runs the DELETE inside the transaction that performSuspending opened for
        // this write.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets readCounter to the given absolute value. It does not add to the stored count, so
   * concurrent callers that read, add one and write back can overwrite each other's result.
   */
  public override suspend fun updateReadCount(id: Int?, readCounter: Int) {
    val _sql: String = "UPDATE push_message_table SET readCounter = ?  WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, readCounter.toLong())
        _argIndex = 2
        // A null id binds NULL, which matches no row, so nothing is updated.
        if (id == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, id.toLong())
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters reports no type converters, because every PushMessage field maps
   * straight onto an SQLite integer, text or blob column.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
