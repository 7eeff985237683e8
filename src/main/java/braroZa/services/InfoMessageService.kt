/*
 * Stores informational push messages in Room and decides when to show them. It saves incoming and
 * fallback-fetched messages, downloads and shrinks their images, filters active messages by
 * display frequency, picks a banner, and schedules an alarm for the next message due to start.
 * Work runs on an IO coroutine scope, while network calls are Rx Singles whose subscriptions go
 * into a CompositeDisposable. Listeners get results through PublishRelays for new, updated and
 * deleted messages, and through a banner StateFlow where id 0 means no banner. Each call that
 * needs a repository rebuilds it from the database first, so no setup call is required.
 */
package braroZa.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import braroZa.alarmmanger.NotificationAlarmReceiver
import braroZa.App
import braroZa.factories.RequestFactory
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.network.JalderexInjector
import braroZa.network.response.PushInfoMessagesResponse
import braroZa.network.response.RARSApiErrorResponse
import braroZa.network.response.RARSJsonDecoderError
import braroZa.network.response.RARSJsonParseError
import braroZa.network.response.RootResponseCode
import braroZa.network.response.WafError
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.room.entity.TopicEntity
import braroZa.room.repository.PushMessageRepository
import braroZa.room.repository.TopicRepository
import braroZa.utils.DateTimeManager
import braroZa.utils.PrefUtil
import no.jalderex.jalderex.R
import timber.log.Timber

class InfoMessageService : IInfoMessageService {
    /**
     * Starts with the id 0 placeholder, which every consumer of bannerMessageToShow must treat as
     * no banner.
     */
    private val bannerMessageState = MutableStateFlow(PushMessage(id = 0))
    /**
     * Receives the list of active messages whose display interval has passed, each time the active
     * list is loaded.
     */
    override val newPushMessageRelay = PublishRelay.create<List<PushMessage>>()
    override val updatePushMessageRelay = PublishRelay.create<PushMessage>()
    override val deletePushMessageRelay = PublishRelay.create<PushMessage>()
    override val bannerMessageToShow = bannerMessageState.asStateFlow()
    /**
     * Shared IO scope for every launch in this class except updateBannerMessage, which creates its
     * own.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    val disposables = CompositeDisposable()

    /**
     * Nullable because each method reassigns them from AppDatabase before use, so their earlier
     * value never matters.
     */
    var pushMessageRepository: PushMessageRepository? = null
    var topicRepository: TopicRepository? = null

    /**
     * Subscribes to the Firebase topic and then records it locally. If anything in the block
     * throws IllegalArgumentException, the warning is logged and the remaining steps are skipped.
     */
    override fun newTopicName(topicName: String, context: Context) {
        scope.launch {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic(topicName)
                topicRepository =
                    TopicRepository(AppDatabase.getDatabase(context).topicDao())

                topicRepository?.insert(
                    TopicEntity(
                        id = 0,
                        topicName = topicName
                    )
                )
            } catch (e: IllegalArgumentException) {
                Timber.tag("PushMessageService").w("Invalid topic name:  does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}")
            }
        }
    }

    override fun startService(context: Context) {
        scope.launch {
            startServiceAndDecideInfoMsgToShow(context)
        }
    }

    /**
     * Loads the active messages and clears their image bytes on the emitted objects. It then emits
     * only those whose frequency window has passed, schedules the next alarm and refreshes the
     * banner. These are the same steps loadActiveMessages performs.
     */
    override suspend fun startServiceAndDecideInfoMsgToShow(context: Context) {
        val pushMessageRepository =
            PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
        this.pushMessageRepository = pushMessageRepository

        val activeMessages = pushMessageRepository.getAllActivePushMessage()
        if (!activeMessages.isNullOrEmpty()) {
            activeMessages.forEach {
                it.imageFormat = null
            }

            val currentTimeFrame = DateTimeManager.instance.bestUTCTimeAtTheMoment
            val nextAllowedDisplayTime =
                activeMessages.filter { currentTimeFrame >= it.lastDisplayed + it.frequency * 60000 }
            newPushMessageRelay.accept(nextAllowedDisplayTime.toMutableList())

            // Uses the full stored list rather than the active list, so messages that have not
            // started yet are considered for the alarm.
            scheduleUpcomingNotification(context, pushMessageRepository.getAllPushMessage())
        }
        updateBannerMessage(context)
    }

    override fun addPushMessage(
        pushMessage: PushMessage,
        context: Context,
        displayMessage: Boolean,
        currentImageName: String
    ) {
        val image = pushMessage.image
        // The download is skipped only when the image is null, or when it is empty and
        // currentImageName is also empty. A non-empty image, or an empty one with a non-empty
        // currentImageName, goes to the network.
        if (image.isNullOrEmpty() && (image == null || image == currentImageName)) {
            scope.launch {
                insertAndNotify(
                    pushmessage = pushMessage,
                    context = context,
                    displayMessage = displayMessage,
                    imageBytes = null
                )
            }
        } else {
            // A null id falls back to 0. On success the bytes are compressed before they are
            // stored. On failure the message is still stored without an image, so a failed
            // download never drops the message.
            val disposable = getInfoMessageImage(pushMessage.id ?: 0)
                .subscribe(
                    { imageByteArray ->
                        scope.launch {
                            insertAndNotify(
                                pushmessage = pushMessage,
                                context = context,
                                displayMessage = displayMessage,
                                imageBytes = compressImage(imageByteArray)
                            )
                        }
                    },
                    {
                        scope.launch {
                            insertAndNotify(
                                pushmessage = pushMessage,
                                context = context,
                                displayMessage = displayMessage,
                                imageBytes = null
                            )
                        }
                    })
            // Kept so that clearDisposables can cancel a download still in flight.
            disposables.add(disposable)
        }
    }

    /**
     * Sets imageFormat only for non-empty bytes, so an empty result keeps whatever image the
     * caller copied from the database. It then upserts the row and either emits that single
     * message as an update (displayMessage false) or reloads and re-emits all displayable
     * messages.
     */
    private suspend fun insertAndNotify(
        pushmessage: PushMessage,
        context: Context,
        displayMessage: Boolean,
        imageBytes: ByteArray?
    ) {
        if (imageBytes != null && imageBytes.isNotEmpty()) {
            pushmessage.imageFormat = imageBytes
        }
        pushMessageRepository =
            PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
        pushMessageRepository?.insertOrUpdate(pushmessage)
        if (!displayMessage) updatePushMessageRelay.accept(pushmessage) else loadActiveMessages(
            context
        )
    }

    override fun updatePushMessage(pushMessage: PushMessage, context: Context) {
        scope.launch {
            pushMessageRepository =
                PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
            // Copies the local counters and the stored image from the database row, so a server
            // update does not reset read count, display count or last-shown time. A message not
            // yet stored gets zeros and no image.
            val pushMessageFromDb =
                pushMessageRepository?.getSinglePushMessageById(pushMessage.id ?: 0)
            pushMessage.readCounter = pushMessageFromDb?.readCounter ?: 0
            pushMessage.hasBeenDisplayedNumTimes =
                pushMessageFromDb?.hasBeenDisplayedNumTimes ?: 0
            pushMessage.lastDisplayed = pushMessageFromDb?.lastDisplayed ?: 0
            pushMessage.imageFormat = pushMessageFromDb?.imageFormat
            // addPushMessage only launches work and returns, so awaiting this does not wait for
            // the row to be written. The 100 ms delay below gives the write some time before the
            // banner is recomputed.
            val deferred = GlobalScope.async {
                addPushMessage(pushMessage, context, false, pushMessageFromDb?.image ?: "")
            }
            deferred.await()
            updatePushMessageRelay.accept(pushMessage)
            delay(100)
            updateBannerMessage(context)
        }
    }

    /**
     * Parses a UTC "yyyy-MM-dd HH:mm:ss" string into epoch milliseconds. Any failure, including a
     * null parse result, returns 0.
     */
    fun parseDateToMillis(date: String): Long {
        return try {
            val calendar = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            calendar.time = dateFormat.parse(date)!!
            calendar.timeInMillis
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Applies a fallback batch. Entries with topic "delete" are announced and removed by id. All
     * other entries keep their local counters and image, are upserted, and are then passed to
     * addPushMessage with displayMessage false, so the image may be fetched and the row written
     * again.
     */
    fun saveFallbackMessages(infoMessageList: List<PushMessage>, context: Context) {
        Timber.tag("insertOrUpdateFallBack").d("infoMessageList: $infoMessageList")
        scope.launch {
            pushMessageRepository =
                PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
            infoMessageList.forEach { pushMessage ->
                when (pushMessage.topic) {
                    "delete" -> {
                        deletePushMessageRelay.accept(pushMessage)
                        pushMessageRepository?.deleteBaseOnId(pushMessage.id ?: 0)
                    }

                    else -> {
                        val oldPushMessage =
                            pushMessageRepository?.getSinglePushMessageById(pushMessage.id ?: 0)
                        pushMessage.readCounter = oldPushMessage?.readCounter ?: 0
                        pushMessage.hasBeenDisplayedNumTimes =
                            oldPushMessage?.hasBeenDisplayedNumTimes ?: 0
                        pushMessage.lastDisplayed = oldPushMessage?.lastDisplayed ?: 0
                        pushMessage.imageFormat = oldPushMessage?.imageFormat

                        pushMessageRepository?.insertOrUpdate(pushMessage)
                        addPushMessage(
                            pushMessage,
                            context,
                            false,
                            oldPushMessage?.image ?: ""
                        )
                    }
                }

            }
            // Runs once after the loop and does not wait for the launches started by
            // addPushMessage.
            loadActiveMessages(context)
        }
    }

    /**
     * Only images above 800,000 bytes are re-encoded, as JPEG at quality 40. For example, a
     * 1,200,000-byte image is decoded and re-encoded, while a 500,000-byte image is returned
     * unchanged. The re-encoded size is not compared to the limit again.
     */
    fun compressImage(imageData: ByteArray): ByteArray {
        val maxSize = 800000 // Maximum allowed size in bytes (800 KB)
        return if (imageData.size > maxSize) {
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            val outputStream = ByteArrayOutputStream()
            // Compress the bitmap to JPEG with a quality of 40
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream)
            outputStream.toByteArray()
        } else
            imageData
    }

    /**
     * Decodes the JSON twice: first as an error envelope to read responseCode, then as the full
     * response, but only for the two OK codes. A waf code sends an alarm, posts the error to
     * BackgroundService's LiveData and fails. A database transactional fault sends an alarm and
     * fails. Other codes fail without an alarm. Any exception, including a Gson failure, sends an
     * alarm and fails with a localized communication error. tryOnError does not throw if the
     * subscriber has already gone.
     */
    private fun parseJsonToSingle(jsonStr: String): Single<PushInfoMessagesResponse> {
        return Single.create<PushInfoMessagesResponse> { emitter ->
            try {
                val errorResponse = Gson().fromJson(jsonStr, RARSApiErrorResponse::class.java)
                when (errorResponse.responseCode) {
                    RootResponseCode.OK, RootResponseCode.OK_ExpectsSubSecuentCall -> {
                        val data = Gson().fromJson(jsonStr, PushInfoMessagesResponse::class.java)
                        emitter.onSuccess(data)
                    }

                    RootResponseCode.waf -> {
                        LogHandler.sendAlarmToServer(
                            message = "WAF ERROR: $jsonStr",
                            alarmLevel = AlarmLevel.W,
                            showAlert = false
                        )
                        val rarsWafError =
                            WafError.createRarsWafError(jsonStr)
                        BackgroundService.instance.wafErrorLiveData.postValue(rarsWafError)

                        emitter.tryOnError(rarsWafError)
                    }

                    RootResponseCode.databaseTransactionalFault -> {
                        LogHandler.sendAlarmToServer(
                            message = "DATABASE TRANSACTION ERROR: $jsonStr",
                            alarmLevel = AlarmLevel.W,
                            showAlert = false
                        )
                        emitter.tryOnError(
                            RARSJsonDecoderError.createRarsJsonError(jsonStr)
                        )
                    }

                    else -> {
                        emitter.tryOnError(
                            RARSJsonDecoderError.createRarsJsonError(jsonStr)
                        )
                    }
                }
            } catch (e: Exception) {
                LogHandler.sendAlarmToServer(
                    message = "PARSE ERROR: RESPONSE-String: " + jsonStr + ", Message: " + e.message,
                    alarmLevel = AlarmLevel.W,
                    showAlert = false
                )
                val errorTitle =
                    App.getContext().getString(R.string.alert_communication_error_title)
                val errorMessage =
                    App.getContext().getString(R.string.alert_communication_error_message)
                emitter.tryOnError(
                    RARSJsonParseError.createRarsJsonParseError(
                        errorTitle,
                        errorMessage
                    )
                )
            }
        }
    }

    /**
     * Launches in a new IO scope, so callers return before bannerMessageState changes.
     */
    override fun updateBannerMessage(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            pushMessageRepository =
                PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
            val activeMessages = pushMessageRepository?.getAllActivePushMessage()
            if (!activeMessages.isNullOrEmpty()) {
                val now = DateTimeManager.instance.bestUTCTimeAtTheMoment
                // Among messages inside their publish window (strictly between publishFrom and
                // publishTo), never displayed, and with priority 2, the highest id wins. A null
                // publishTo counts as 0, so such a message never qualifies. If none match, the
                // placeholder with id 0 clears the banner.
                val bannerMessage = activeMessages
                    .sortedByDescending { it.id }
                    .find { (it.publishFrom ?: 0L) < now && now < (it.publishTo ?: 0L) && it.hasBeenDisplayedNumTimes < 1 && it.priority == 2 }
                bannerMessageState.value = bannerMessage ?: PushMessage(id = 0)
            } else {
                bannerMessageState.value = PushMessage(id = 0)
            }
        }
    }

    /**
     * Sends the known messages with the stored cache tag. On success it saves the server's new
     * tag, converts each returned message to a PushMessage with dates parsed to millis, and hands
     * the list to saveFallbackMessages. The Completable completes once that save has been
     * launched, not after the rows are written. Parse errors reach the subscriber.
     */
    override fun callFallBack(
        context: Context,
        infoMessageList: List<PushMessage>
    ): Completable {
        val observable =
            JalderexInjector.instance.networkHandler
                .makeRESTRequest(
                    RequestFactory.instance.fallbackInfoMessageRequest(
                        infoMessageList,
                        PrefUtil.infoMessageCacheTag
                    )
                )

        return observable
            .flatMap {
                parseJsonToSingle(it)
            }
            .doOnSuccess { infoMessageData: PushInfoMessagesResponse ->
                PrefUtil.infoMessageCacheTag = infoMessageData.serverCache
                // The cache tag above is saved even when the list is empty; only a non-empty list
                // triggers a save.
                if (infoMessageData.messages.isNotEmpty()) {
                    val newInfoMessageList = infoMessageData.messages.map { messages ->
                        PushMessage(
                            id = messages.id,
                            cacheTag = messages.lastChange,
                            displayTimes = messages.nbrOfDisplay,
                            frequency = messages.frequency,
                            image = messages.image,
                            publishFrom = parseDateToMillis(messages.publishFrom),
                            publishTo = parseDateToMillis(messages.publishTo),
                            nbTitle = messages.nbTitle,
                            nbBody = messages.nbBody,
                            enTitle = messages.enTitle,
                            enBody = messages.enBody,
                            topic = messages.topic,
                            priority = messages.priority,
                        )
                    }
                    saveFallbackMessages(newInfoMessageList, context)
                }
            }
            .ignoreElement()
    }

    override fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Does the same work as startServiceAndDecideInfoMsgToShow and is the reload path used by
     * insertAndNotify and saveFallbackMessages. Image bytes are cleared only on the loaded objects
     * before they are emitted.
     */
    suspend fun loadActiveMessages(context: Context) {
        val pushMessageRepository =
            PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
        this@InfoMessageService.pushMessageRepository = pushMessageRepository
        val activeMessages = pushMessageRepository.getAllActivePushMessage()


        // Prepare the active messages for display
        if (!activeMessages.isNullOrEmpty()) {
            // Clear image format
            activeMessages.forEach {
                it.imageFormat = null
            }

            // Notify any listeners about the new messages
            val currentTimeFrame = DateTimeManager.instance.bestUTCTimeAtTheMoment

            val nextAllowedDisplayTime =
                activeMessages.filter { currentTimeFrame >= it.lastDisplayed + it.frequency * 60000 }

            newPushMessageRelay.accept(nextAllowedDisplayTime.toMutableList())

            scheduleUpcomingNotification(context, pushMessageRepository.getAllPushMessage())
        }
        updateBannerMessage(context)
    }


    /**
     * Fetches the raw image bytes for a message id as a Single.
     */
    override fun getInfoMessageImage(id: Int): Single<ByteArray> {
        return JalderexInjector.instance.networkHandler
            .makeRESTByteArrayRequest(
                RequestFactory.instance.getImageInfoMessageRequest(
                    id
                )
            )
    }

    /**
     * A null id becomes -1 here, whereas other methods use 0. The row is deleted before listeners
     * are told, and the banner is then recomputed.
     */
    override fun deletePushMessage(pushMessage: PushMessage, context: Context) {
        scope.launch {
            pushMessageRepository =
                PushMessageRepository(AppDatabase.getDatabase(context).pushMessageDao())
            pushMessageRepository?.deleteBaseOnId(pushMessage.id ?: -1)
            deletePushMessageRelay.accept(pushMessage)
            updateBannerMessage(context)
        }
    }

    /**
     * Reverses the order used in newTopicName: the local row is deleted first, then the Firebase
     * subscription is removed.
     */
    override fun deleteTopicName(topicName: String, context: Context) {
        scope.launch {
            try {
                topicRepository =
                    TopicRepository(AppDatabase.getDatabase(context).topicDao())
                topicRepository?.deleteByName(topicName)
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName)
            } catch (e: IllegalArgumentException) {
                Timber.tag("PushMessageService").w("Invalid topic name:  does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}")
            }
        }
    }

    /**
     * Uses the message id as the PendingIntent request code, so scheduling the same id again
     * replaces that message's earlier alarm, with FLAG_UPDATE_CURRENT updating the existing
     * intent. The alarm fires at the exact wall-clock time, even while the device is idle. If
     * AlarmManager is unavailable, nothing is scheduled.
     */
    fun scheduleAlarm(context: Context, pushMessageId: Int, pusMessageStartTime: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val intent = Intent(context, NotificationAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            pushMessageId,
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        alarmManager?.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            pusMessageStartTime,
            pendingIntent
        )
    }

    /**
     * Sets at most one alarm: for the soonest message that starts in the future and whose priority
     * is not 3. For example, with publishFrom values of now+10 min and now+5 min, the now+5 min
     * message is chosen. A null publishFrom counts as 0 and is never in the future.
     */
    fun scheduleUpcomingNotification(
        context: Context,
        infoMessageList: List<PushMessage>
    ) {
        infoMessageList
            .filter { (it.publishFrom ?: 0L) > DateTimeManager.instance.bestUTCTimeAtTheMoment && it.priority != 3 }
            .sortedBy { it.publishFrom }
            .firstOrNull()?.let { message ->
                scheduleAlarm(context, message.id ?: 0, message.publishFrom ?: 0L)
            }
    }

    /**
     * A single instance created eagerly and exposed only through the interface type.
     */
    companion object {
        private val defaultInstance: IInfoMessageService = InfoMessageService()
        val instance: IInfoMessageService
            get() = defaultInstance
    }

}

const val newInsertNoCurrentImageSavedBefore = ""
