/*
 * Stores, deletes and lists rows of topic_table through Room, running each statement inside
 * performSuspending so callers suspend rather than block. The constructor builds one insert
 * adapter that binds a TopicEntity's id and name. deleteByName and getAllTopicName each prepare
 * their own statement and close it in a finally block, even when stepping throws. Writes run in a
 * transaction with the read-only flag off; the read runs read-only and outside a transaction.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import braroZa.room.entity.TopicEntity

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TopicDao_Impl(
  db: RoomDatabase,
) : TopicDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTopicEntity: EntityInsertAdapter<TopicEntity>
  init {
    this.__db = db
    // The id goes through nullif, so an entity with id 0 is written as NULL and the database
    // assigns the key. OR ABORT makes a clash with an existing id fail the insert with an
    // exception instead of overwriting the row.
    this.__insertAdapterOfTopicEntity = object : EntityInsertAdapter<TopicEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `topic_table` (`id`,`topicName`) VALUES (nullif(?, 0),?)"

      protected override fun bind(statement: SQLiteStatement, entity: TopicEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpTopicName: String? = entity.topicName
        // A null topicName is stored as SQL NULL instead of being bound as text.
        if (_tmpTopicName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTopicName)
        }
      }
    }
  }

  public override suspend fun insert(topicEntity: TopicEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfTopicEntity.insert(_connection, topicEntity)
  }

  /**
   * Removes every row whose topicName equals the argument; if no row matches, nothing changes and
   * no error is raised.
   */
  public override suspend fun deleteByName(topicName: String) {
    val _sql: String = "DELETE from topic_table WHERE topicName = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, topicName)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row in no fixed order, as the query has no ORDER BY; an empty table gives an
   * empty list.
   */
  public override suspend fun getAllTopicName(): List<TopicEntity> {
    val _sql: String = "SELECT * from topic_table"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Both column indexes are looked up once before the loop, and a missing column throws
        // before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTopicName: Int = getColumnIndexOrThrow(_stmt, "topicName")
        val _result: MutableList<TopicEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TopicEntity
          val _tmpId: Int
          // The id is read as a Long and narrowed to Int to match the entity field.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTopicName: String?
          if (_stmt.isNull(_columnIndexOfTopicName)) {
            _tmpTopicName = null
          } else {
            _tmpTopicName = _stmt.getText(_columnIndexOfTopicName)
          }
          _item = TopicEntity(_tmpId,_tmpTopicName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
