/*
 * Implements IInfoMessageService with no message storage: add, update, delete and topic calls do
 * nothing, and the startup calls return at once. Each flow and relay getter builds a new instance
 * on every read, so nothing emitted through one read reaches another reader.
 */
package braroZa.mocked

import android.content.Context
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import braroZa.room.entity.PushMessage
import braroZa.services.IInfoMessageService

class MockedInfoMessageService : IInfoMessageService {
    /**
     * Every read yields a new state flow holding a default-constructed PushMessage, so collectors
     * only ever see that one value.
     */
    override val bannerMessageToShow: StateFlow<PushMessage>
        get() = MutableStateFlow(PushMessage())
    override val deletePushMessageRelay: PublishRelay<PushMessage>
        get() = PublishRelay.create()
    override val newPushMessageRelay: PublishRelay<List<PushMessage>>
        get() = PublishRelay.create()
    override val updatePushMessageRelay: PublishRelay<PushMessage>
        get() = PublishRelay.create()

    override fun addPushMessage(
        pushMessage: PushMessage,
        context: Context,
        shouldNewPushPostRelay: Boolean,
        currentImageName: String,
    ) {
    }

    override fun callFallBack(context: Context, infoMessageList: List<PushMessage>): Completable {
        return Completable.create{
        }
    }

    override fun clearDisposables() {
    }

    override fun deletePushMessage(pushMessage: PushMessage, context: Context) {
    }

    override fun deleteTopicName(topicName: String, context: Context) {
    }

    /**
     * Single.create with an empty body never emits bytes or an error for any id, and callFallBack
     * behaves the same way as a Completable.
     */
    override fun getInfoMessageImage(id: Int): Single<ByteArray> {
        return Single.create{
        }
    }

    override fun newTopicName(topicName: String, context: Context) {
    }

    override fun startService(context: Context) {
    }

    override suspend fun startServiceAndDecideInfoMsgToShow(context: Context) {
    }

    override fun updateBannerMessage(context: Context) {
    }

    override fun updatePushMessage(pushMessage: PushMessage, context: Context) {
    }
}
