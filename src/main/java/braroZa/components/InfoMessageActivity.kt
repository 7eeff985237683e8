/*
 * Shows one push message as a lightbox over a dimmed background, picked by id from a list passed
 * in the launching intent. onCreate reads that list, subscribes to a relay of updated messages,
 * draws the chosen message and then, on an IO coroutine, bumps its display and read counters and
 * sends a read event. Drawing goes through updateInfoMessageContent: it composes text-only content
 * at once, or loads the image bytes from the repository off the main thread, decodes and shrinks
 * them, and composes on Main. infoMessages and currentMessageId are shared by onCreate and the
 * relay subscriber, which runs on the main thread. Closing fades the content out, and only the end
 * of that fade calls finish.
 */
package braroZa.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.integerResource
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.common.DoNotSyncActivity
import braroZa.factories.ServiceFactory
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.room.repository.PushMessageRepository
import braroZa.utils.DateTimeManager
import braroZa.utils.GUIUtils
import braroZa.utils.PrefUtil
import braroZa.utils.extensions.overrideTransition
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.InfoMessageBinding
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.LightboxNotification
import no.jalderex.jalderex.uilib.compose.noRippleClickable
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.xlarge
import timber.log.Timber

class InfoMessageActivity : DoNotSyncActivity() {

    private lateinit var binding: InfoMessageBinding

    /**
     * Stays null until onCreate; every use goes through ?., so a call made before then skips the
     * database work.
     */
    private var repository: PushMessageRepository? = null
    /**
     * Id of the message on screen, or 0 when none was found; relay updates redraw the screen only
     * when their id matches this.
     */
    private var currentMessageId: Int = 0
    /**
     * The same subscription is also added to disposables, and clearing that set is what ends it in
     * onDestroy.
     */
    private var updateSubscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Replaced by the intent's list in onCreate; relay updates then swap entries in place at the
     * matching index.
     */
    private var infoMessages = mutableListOf<PushMessage>()
    private val marginDp = 48f // subtracted from the screen width to get the max image width

    companion object {

        /**
         * Creates an intent for the InfoMessageActivity.
         *
         * @param context Reference to context needed for the constructor of the intent.
         * @param infoMessageList List of PushMessages to show in the lightbox
         * @param infoMessageToShowId The id of the message to show, or 0 to show the first message
         * @return The intent used to start InfoMessageActivity from another activity.
         */
        @JvmStatic
        fun newIntent(context: Context, infoMessageList: List<PushMessage>, infoMessageToShowId: Int = 0): Intent {
            // The two extra keys must match the ones onCreate reads back, or the activity sees an
            // empty list and id 0.
            val intent = Intent(context, InfoMessageActivity::class.java)
            // With this flag an instance that is already running is brought to the front instead
            // of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // Copied into an ArrayList because the Parcelable list extra needs that type.
            intent.putParcelableArrayListExtra("intent_extra_info_message", ArrayList(infoMessageList))
            intent.putExtra("intent_extra_info_message_to_show_id", infoMessageToShowId)
            return intent
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the close transition applies to this activity leaving.
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
    }

    @SuppressLint("ClickableViewAccessibility")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InfoMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)

        val pushMessageDao = AppDatabase.getDatabase(applicationContext).pushMessageDao()
        repository = PushMessageRepository(pushMessageDao)

        // API 33 and later use the typed overload and older versions the generic one; both fall
        // back to an empty list when the extra is absent.
        infoMessages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("intent_extra_info_message", PushMessage::class.java) ?: arrayListOf()
        } else {
            intent.getParcelableArrayListExtra<PushMessage>("intent_extra_info_message") ?: arrayListOf()
        }

        // Subscribed only after infoMessages is filled, because the subscriber searches that list.
        subscribeToUpdates()

        val idToShow = intent.getIntExtra("intent_extra_info_message_to_show_id", 0)
        // An unknown nonzero id yields null. For example, with ids [5, 7] and idToShow 9,
        // currentMessageId becomes 0, the fallback text is shown and markMessageRead does nothing.
        val messageToShow = if (idToShow != 0) {
            infoMessages.find { it.id == idToShow }
        } else {
            // With an id of 0 the first message is shown, or none when the list is empty.
            infoMessages.firstOrNull()
        }
        currentMessageId = messageToShow?.id ?: 0
        // Disposes the composition when the view tree's lifecycle is destroyed, so the composition
        // does not outlive the activity.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        updateInfoMessageContent(messageToShow)
        markMessageRead(messageToShow)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the relay subscription so updates stop reaching this activity after it is
        // destroyed.
        disposables.clear()
    }

    private fun subscribeToUpdates() {
        updateSubscription =
            ServiceFactory.getInstance()
                .infoMessageService
                .updatePushMessageRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pushMessage ->
                    val index = infoMessages.indexOfFirst { it.id == pushMessage.id }
                    // Updates for messages that are not in the passed list are ignored.
                    if (index != -1) {
                        infoMessages[index] = pushMessage
                        Timber.v(
                            "updatePushMessage: id: ${pushMessage.id}, title: ${pushMessage.enTitle}, " +
                                "image: ${pushMessage.image}"
                        )
                        // Other messages are only stored, because just one message is on screen at
                        // a time.
                        if (pushMessage.id == currentMessageId) {
                            updateInfoMessageContent(pushMessage)
                        }
                    }
                }.also {
                    disposables.add(it)
                }
    }

    private fun markMessageRead(pushMessage: PushMessage?) {
        // The null check sits inside the coroutine, so a null message launches work that returns
        // at once.
        lifecycleScope.launch(Dispatchers.IO) {
            if (pushMessage == null) return@launch
            // The display count stops at displayTimes while the read count rises every time. With
            // displayTimes 3 and a count already at 3, only the read count goes up.
            if (pushMessage.hasBeenDisplayedNumTimes < pushMessage.displayTimes) {
                incrementDisplayedNumTimes(pushMessage)
            }
            incrementReadCount(pushMessage)
            // Sent after both database updates have been awaited.
            LogHandler.sendReadEvent(pushMessage)
        }
    }

    private fun updateInfoMessageContent(message: PushMessage?) {
        Timber.v("updateInfoMessageContent: id: ${message?.id}, title: ${message?.enTitle}, image: ${message?.image}")

        // A null message also counts as having no image, so it takes this text-only path with the
        // fallback strings.
        if (message?.image.isNullOrEmpty()) {
            setComposeContent(message, null)
        } else {
            // Width limit in pixels: screen width minus the margin converted from dp.
            val maxWidth = GUIUtils.screenWidth - GUIUtils.dpToPx(marginDp, this)
            val handler =
                CoroutineExceptionHandler { _, exception ->
                    if (listOf(
                            "StandaloneCoroutine was cancelled",
                            "Canceled"
                        ).contains(exception.message)
                    ) {
                        Timber.d("${exception.message} - ${exception.stackTraceToString()}")
                        return@CoroutineExceptionHandler
                    }
                    // Any other failure is logged, reported as a W-level alarm, and then shows the
                    // message text with the broken-image picture.
                    Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
                    LogHandler.sendAlarmToServer(
                        internalError = "InfoMessageActivity: ${exception.stackTrace}",
                        level = AlarmLevel.W,
                        shouldSendAppEvent = false
                    )
                    setComposeContent(message, getBrokenImage())
                }
            lifecycleScope.launch(handler) {
                withContext(Dispatchers.IO) {
                    // Here message carries a nonempty image, so the id fallback of 0 does not come
                    // into play.
                    val imageBytes: ByteArray? = repository?.getImageFormatById(message?.id ?: 0)
                    Timber.v("getImageFormatById, message id: ${message?.id}, byteArray: $imageBytes")
                    val decodedImage: ImageBitmap? =
                        if (imageBytes == null || imageBytes.isEmpty()) {
                            null
                        } else {
                            val decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                            val scaledBitmap: Bitmap =
                                if (decodedBitmap.width > maxWidth) {
                                    GUIUtils.downscaleBitmapToMaxSize(decodedBitmap, maxWidth)
                                } else {
                                    decodedBitmap
                                }
                            // Integer division rounds down. A 4000 x 3000 bitmap at 4 bytes per
                            // pixel is 48,000,000 bytes, which gives 45.
                            val sizeInMB = scaledBitmap.byteCount / (1024 * 1024)
                            Timber.v("decodeByteArray, byteCount: ${scaledBitmap.byteCount}")
                            Timber.v("decodeByteArray, sizeInMB: $sizeInMB")
                            Timber.v("decodeByteArray, maxwidth: $maxWidth")
                            Timber.v("decodeByteArray, width/height: ${scaledBitmap.width} x ${scaledBitmap.height}")
                            // A scaled bitmap of 100 MB or more is replaced by the broken-image
                            // picture rather than drawn.
                            if (sizeInMB >= 100) {
                                getBrokenImage()
                            } else {
                                scaledBitmap.asImageBitmap()
                            }
                        }
                    // setContent touches the view, so the decoded result is handed back to the
                    // main thread.
                    withContext(Dispatchers.Main) {
                        setComposeContent(message, decodedImage)
                    }
                }
            }
        }
    }

    private fun setComposeContent(message: PushMessage?, image: ImageBitmap?) {
        // Each call replaces the ComposeView's content with this message and image.
        binding.composeView.setContent {
            InfoMessageContent(message, image)
        }
    }

    @Composable
    fun InfoMessageContent(message: PushMessage?, bitmap: ImageBitmap? = null) {
        val fadeDuration = integerResource(R.integer.view_fade_duration)
        // Starts hidden so the first composition renders at alpha 0 and then fades in.
        var isVisible by remember { mutableStateOf(false) }
        val alpha by
            animateFloatAsState(
                targetValue = if (isVisible) 1f else 0f,
                animationSpec = tween(durationMillis = fadeDuration),
                label = "alpha",
                finishedListener = {
                    if (!isVisible) finish()
                }
            )

        // Runs once per composition entry, which flips visibility and starts the fade in.
        LaunchedEffect(Unit) {
            isVisible = true
        }

        AppTheme {
            Box(
                modifier =
                Modifier
                    .graphicsLayer { this.alpha = alpha }
                    .background(colorResource(R.color.color_jalderex_black_alpha_background))
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.systemBars)
                    .padding(LocalDimensions.xlarge)
                    .noRippleClickable { isVisible = false },
                contentAlignment = Alignment.TopStart
            ) {
                // Only the language value "nb" picks the Norwegian fields; any other value uses
                // English. Null fields fall back to fixed English strings.
                val isNorwegian = PrefUtil.applicationLangPref == "nb"
                val titleResource =
                    if (isNorwegian) {
                        message?.nbTitle
                    } else {
                        message?.enTitle
                    } ?: "Message not found"
                val bodyResource =
                    if (isNorwegian) {
                        message?.nbBody
                    } else {
                        message?.enBody
                    } ?: "This message is not available"
                LightboxNotification(
                    titleText = UiText.UiString(titleResource),
                    bodyText = UiText.UiString(bodyResource),
                    onCloseClicked = { isVisible = false },
                    modifier = Modifier.align(Alignment.Center).clickable(enabled = false) {},
                    bitmap = bitmap
                )
            }
        }
    }

    /**
     * Returns null when the drawable cannot be loaded, and the lightbox then shows no image.
     */
    private fun getBrokenImage(): ImageBitmap? {
        val brokenImageDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.broken_image, null) ?: return null
        val brokenImageBitmap = brokenImageDrawable.toBitmap()
        return brokenImageBitmap.asImageBitmap()
    }

    private suspend fun incrementDisplayedNumTimes(pushMessage: PushMessage) {
        // The new count is based on the in-memory object's value, not on a fresh read from the
        // database.
        val newDisplayTime = pushMessage.hasBeenDisplayedNumTimes + 1
        repository?.updateLastDisplayedInfo(
            pushMessage.id,
            DateTimeManager.getInstance().getBestUTCTimeAtTheMoment(),
            newDisplayTime
        )
        // The in-memory object is updated after the write and also when repository is null.
        pushMessage.hasBeenDisplayedNumTimes = newDisplayTime
        Timber.d("incrementDisplayedNumTimes: ${pushMessage.hasBeenDisplayedNumTimes}")
    }

    private suspend fun incrementReadCount(pushMessage: PushMessage) {
        // The read count is built the same way: add 1 to the in-memory value, store it, then copy
        // it back into the object.
        val newReadCount = pushMessage.readCounter + 1
        repository?.updateReadCount(pushMessage.id, newReadCount)
        pushMessage.readCounter = newReadCount
        Timber.d("incrementReadCount: ${pushMessage.readCounter}")
    }
}
