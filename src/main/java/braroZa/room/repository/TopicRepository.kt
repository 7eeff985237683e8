/*
 * Suspend wrappers over TopicDao for adding a topic, removing one by its name and listing all
 * stored topics.
 */
package braroZa.room.repository

import braroZa.room.dao.TopicDao
import braroZa.room.entity.TopicEntity

class TopicRepository(private val topicDao: TopicDao) {
    
    suspend fun insert(topic: TopicEntity){
        topicDao.insert(topic)
    }

    suspend fun deleteByName(topicName: String) {
        topicDao.deleteByName(topicName)
    }
    suspend fun getAllTopicName(): List<TopicEntity>{
        return topicDao.getAllTopicName()
    }
}
