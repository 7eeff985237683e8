/*
 * Room access to stored push messages. Insert replaces any row with the same key, reads fetch by
 * id, by display eligibility or for an archive list, and each update changes only display
 * progress, read count or content. All calls suspend, so they run from a coroutine.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import braroZa.room.entity.PushMessage

@Dao
interface PushMessageDao {

    @Query("DELETE FROM push_message_table WHERE id = :id")
    suspend fun deleteBaseOnId(id: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pushMessage: PushMessage)

    @Query("SELECT * from push_message_table")
    suspend fun getAllPushMessage(): List<PushMessage>

    /**
     * Selects messages that still have displays left and whose publish window contains
     * currentTime, with both ends inclusive. For example, displayTimes 3, hasBeenDisplayedNumTimes
     * 2, publishFrom 100 and publishTo 200 is returned for currentTime 150 or 200 but not for 201.
     */
    @Query("SELECT * from push_message_table WHERE hasBeenDisplayedNumTimes < displayTimes AND publishTo >= :currentTime AND publishFrom <= :currentTime")
    suspend fun getAllPushMessage(currentTime: Long): List<PushMessage>

    @Query("SELECT * from push_message_table WHERE id = :id")
    suspend fun getSinglePushMessageById(id: Int): PushMessage?

    @Query("SELECT * from push_message_table WHERE id = :id")
    suspend fun getPushMessageById(id: Int): List<PushMessage>

    /**
     * Ignores the display count and lists the least-shown messages first, breaking ties by
     * ascending id.
     */
    @Query("SELECT * from push_message_table WHERE publishTo >= :currentTime AND publishFrom <= :currentTime ORDER BY hasBeenDisplayedNumTimes, id")
    suspend fun getAllPushMessageForArchive(currentTime: Long): List<PushMessage>

    /**
     * A null id compares as NULL in SQL, so it updates no row.
     */
    @Query("UPDATE push_message_table SET lastDisplayed = :lastDisplayed, hasBeenDisplayedNumTimes = :hasBeenDisplayedNumTimes WHERE id = :id")
    suspend fun updateLastDisplayedInfo(
        id: Int?,
        lastDisplayed: Long,
        hasBeenDisplayedNumTimes: Int?
    )

    @Query("UPDATE push_message_table SET readCounter = :readCounter  WHERE id = :id")
    suspend fun updateReadCount(id: Int?, readCounter: Int)

    /**
     * Leaves lastDisplayed, hasBeenDisplayedNumTimes and readCounter as they are, unlike insert
     * with REPLACE, which swaps the whole row.
     */
    @Query("UPDATE push_message_table SET cacheTag = :cacheTag, displayTimes = :displayTimes, frequency = :frequency, image = :image, publishFrom = :publishFrom, publishTo = :publishTo, nbTitle = :nbTitle, nbBody = :nbBody, enTitle = :enTitle, enBody = :enBody, topic = :topic, imageFormat = :imageFormat WHERE id = :id")
    suspend fun updateBaseOnId(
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
        imageFormat: ByteArray?
    )

    @Query("SELECT imageFormat from push_message_table WHERE id = :id")
    suspend fun getImageFormatById(id: Int): ByteArray?
}
