/*
 * Room contract for the topic table: insert one row, aborting on a key conflict, delete every row
 * with a given name, and list all rows.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import braroZa.room.entity.TopicEntity

@Dao
interface TopicDao {
    @Insert
    suspend fun insert(topicEntity: TopicEntity)

    @Query("DELETE from topic_table WHERE topicName = :topicName")
    suspend fun deleteByName(topicName: String)

    @Query("SELECT * from topic_table")
    suspend fun getAllTopicName(): List<TopicEntity>

}
