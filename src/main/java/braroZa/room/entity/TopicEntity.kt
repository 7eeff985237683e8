package braroZa.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id has no default, so callers pass 0 to have Room generate it.
 */
@Entity(tableName = "topic_table")
data class TopicEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val topicName: String? = null
)
