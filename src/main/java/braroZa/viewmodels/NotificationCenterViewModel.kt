/*
 * Keeps an in-memory list of push messages and rebuilds the Compose UI state from it after each
 * change. Adding merges by id and re-sorts, updating replaces by id, and deleting removes by id.
 * Each of these then calls updateUiState, which maps the list to row items and publishes them
 * through a snapshot state that uiState reads. The archive list is read separately from the
 * database and does not change this state.
 */
package braroZa.viewmodels

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

import java.util.Locale

import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.room.repository.PushMessageRepository

import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.views.NotificationCenterUiState
import no.jalderex.jalderex.uilib.compose.views.NotificationCenterViewRowItem

@StabilityInferred(parameters = 0)
class NotificationCenterViewModel() : ViewModel() {

    private val uiStateHolder = mutableStateOf(NotificationCenterUiState())
    val uiState: NotificationCenterUiState
        get() = uiStateHolder.value

    var pushMessageList: MutableList<PushMessage> = arrayListOf()

    private fun setUiState(notificationCenterUiState: NotificationCenterUiState) {
        uiStateHolder.value = notificationCenterUiState
    }

    fun initUiState() {
        updateUiState()
    }

    fun updateUiState() {
        val rowItems: List<NotificationCenterViewRowItem> = buildRowItems()
        setUiState(NotificationCenterUiState(rowItems))
    }

    fun addPushMessageAndSortList(pushMessageList: List<PushMessage>) {
        for (pushMessage in pushMessageList) {
            // Skips any incoming message whose id is already listed, so the first copy wins; a
            // repeated id within the same input is also dropped after its first entry.
            if (!this.pushMessageList.any { it.id==pushMessage.id }) {
                this.pushMessageList.add(pushMessage)
            }
        }
        // Unread messages (displayed zero times) come first, then higher display counts, with id
        // breaking ties; counts 2, 0, 0 with ids 5, 9, 3 end as ids 3, 9, 5.
        this.pushMessageList.sortWith(
            compareBy(
                PushMessage::hasBeenDisplayedNumTimes,
                PushMessage::id
            )
        )
        updateUiState()
    }

    fun updatePushMessage(pushMessage: PushMessage) {
        val indexOfItem = pushMessageList.indexOfFirst { it.id == pushMessage.id }
        // indexOfFirst gives -1 when no id matches, so getOrNull skips the write, but the state is
        // still republished.
        if (pushMessageList.getOrNull(indexOfItem) != null)
            pushMessageList[indexOfItem] = pushMessage
        updateUiState()
    }

    private fun buildRowItems(): List<NotificationCenterViewRowItem> {
        return pushMessageList.map {
            // Any language other than English shows the Norwegian text. A null id becomes 0, and a
            // row counts as read once it has been displayed.
            NotificationCenterViewRowItem(
                messageId = it.id ?: 0,
                titleText = UiText.UiString(if (Locale.getDefault().language == "en") it.enTitle.toString() else it.nbTitle.toString()),
                bodyText = UiText.UiString(if (Locale.getDefault().language == "en") it.enBody.toString() else it.nbBody.toString()),
                isRead = it.hasBeenDisplayedNumTimes > 0
            )
        }
    }

    fun deletePushMessage(pushMessage: PushMessage) {
        val indexOfItem = pushMessageList.indexOfFirst { it.id == pushMessage.id }
        if (indexOfItem >= 0)
            pushMessageList.removeAt(indexOfItem)
        updateUiState()
    }

    suspend fun getInfoMessageListForArchive(context: Context): List<PushMessage> {
        return PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao()).getAllPushMessageForArchive()
    }
}
