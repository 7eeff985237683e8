/*
 * Declares the push-message service: callers add, update and delete messages and topic names,
 * passing a Context, and watch the changes through three Rx relays and the banner StateFlow.
 */
package braroZa.services

import android.content.Context
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.StateFlow
import braroZa.room.entity.PushMessage

interface IInfoMessageService {

    /**
     * A PublishRelay hands each value only to the subscribers present at that moment and never
     * completes or errors, so a subscriber misses earlier changes.
     */
    val newPushMessageRelay: PublishRelay<List<PushMessage>>
    val updatePushMessageRelay: PublishRelay<PushMessage>
    val deletePushMessageRelay: PublishRelay<PushMessage>
    /**
     * A StateFlow always holds one message and gives the latest one to each new collector.
     */
    val bannerMessageToShow: StateFlow<PushMessage>

    fun addPushMessage(
        pm: PushMessage,
        context: Context,
        isRemote: Boolean,
        currentImageName: String = newInsertNoCurrentImageSavedBefore,
    )

    fun callFallBack(context: Context, infoMessageList: List<PushMessage>): Completable

    fun clearDisposables()

    fun deletePushMessage(pm: PushMessage, context: Context)

    fun deleteTopicName(topicName: String, context: Context)

    fun getInfoMessageImage(id: Int): Single<ByteArray>

    fun newTopicName(topicName: String, context: Context)

    fun startService(context: Context)

    suspend fun startServiceAndDecideInfoMsgToShow(context: Context)

    fun updateBannerMessage(context: Context)

    fun updatePushMessage(pushMessage: PushMessage, context: Context)
}
