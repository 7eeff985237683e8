/*
 * Stores push messages through PushMessageDao, mostly as one-to-one suspend calls. insertOrUpdate
 * is the only method that combines two DAO calls, a lookup and then a write. The active and
 * archive queries are given the current UTC time from DateTimeManager so the DAO can select by it.
 */
package braroZa.room.repository

import braroZa.room.dao.PushMessageDao
import braroZa.room.entity.PushMessage
import braroZa.utils.DateTimeManager

class PushMessageRepository(private val pushMessageDao: PushMessageDao) {

    ///PUSH MESSSAGE
    private suspend fun getPushMessageById(id: Int): List<PushMessage>{
        return pushMessageDao.getPushMessageById(id)
    }

    suspend fun insertOrUpdate(pushMessage: PushMessage){
        // A null id is looked up as -1. If that lookup returns no rows the message is inserted;
        // otherwise the existing row is overwritten by id.
        val pm = getPushMessageById(pushMessage.id ?: -1)
        if(pm.isEmpty()){
            insert(pushMessage)
        }else{
            updateBaseOnId(pushMessage)
        }
    }

    private suspend fun insert(item: PushMessage){
        pushMessageDao.insert(item)
    }

    private suspend fun updateBaseOnId(item: PushMessage){
        // Only the content fields listed here are passed. The last-displayed time, display count
        // and read count are not passed; updateLastDisplayedInfo and updateReadCount change those.
        pushMessageDao.updateBaseOnId(
            item.id,
            item.cacheTag,
            item.displayTimes,
            item.frequency,
            item.image,
            item.publishFrom,
            item.publishTo,
            item.nbTitle,
            item.nbBody,
            item.enTitle,
            item.enBody,
            item.topic,
            item.imageFormat
        )
    }

    suspend fun deleteBaseOnId(id: Int){
        pushMessageDao.deleteBaseOnId(id)
    }

    suspend fun getAllActivePushMessage(): List<PushMessage>{
        // The time is read at call time, so two calls can return different lists with no change to
        // the stored data.
        return pushMessageDao.getAllPushMessage(DateTimeManager.instance.bestUTCTimeAtTheMoment)
    }

    suspend fun getAllPushMessage(): List<PushMessage>{
        // This overload takes no time argument, unlike the active-message query above.
        return pushMessageDao.getAllPushMessage()
    }

    suspend fun getAllPushMessageForArchive(): List<PushMessage>{
        return pushMessageDao.getAllPushMessageForArchive(DateTimeManager.instance.bestUTCTimeAtTheMoment)
    }

    suspend fun updateLastDisplayedInfo(id: Int?, lastDisplayed: Long, hasBeenDisplayedNumTimes: Int?){
        pushMessageDao.updateLastDisplayedInfo(id, lastDisplayed,hasBeenDisplayedNumTimes)
    }

    suspend fun getImageFormatById(id: Int):  ByteArray? {
        return pushMessageDao.getImageFormatById(id)
    }

    suspend fun getSinglePushMessageById (id: Int): PushMessage? {
        return pushMessageDao.getSinglePushMessageById(id)
    }

    suspend fun updateReadCount(id: Int?, readCount: Int) {
        pushMessageDao.updateReadCount(id, readCount)
    }

}
