/*
 * Shows the archive of push messages in a Compose view hosted inside a view-binding layout, and
 * keeps the view model's message list current. At creation it subscribes to the info message
 * service's create, delete and update relays and starts loading the archive in a coroutine. The
 * Compose content is set again on every resume. Tapping a message opens it in InfoMessageActivity
 * through a result launcher, and any return from there reloads the archive. The relay
 * subscriptions share one CompositeDisposable that is cleared on destroy.
 */
package braroZa.components

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import braroZa.common.DoNotSyncActivity
import braroZa.factories.ServiceFactory
import braroZa.room.entity.PushMessage
import braroZa.utils.extensions.overrideTransition
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.FragmentInfoMessageArchiveFragmentBinding
import no.jalderex.jalderex.uilib.compose.views.NotificationCenterView
import braroZa.viewmodels.NotificationCenterViewModel

class NotificationCenterActivity : DoNotSyncActivity() {

    private val viewModel: NotificationCenterViewModel by viewModels()
    private lateinit var binding: FragmentInfoMessageArchiveFragmentBinding

    private val disposables = CompositeDisposable()

    /**
     * Registered in a property initializer so that registration happens before the activity is
     * started, as the Activity Result API requires.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)

    /**
     * Runs on every return from the launched screen, whatever its result code, and refetches the
     * whole archive instead of applying single changes.
     */
    private fun onActivityResult(result: ActivityResult) {
        lifecycleScope.launch {
            loadArchiveMessages()
        }
    }

    /**
     * Each relay is observed on the main thread, so these view model calls run on the same thread
     * as the lifecycleScope loads. New messages are added and re-sorted, while deleted and updated
     * ones are applied one at a time.
     */
    private fun subscribeToPushRelays() {
        val messageCreateDisposable =
            ServiceFactory.getInstance().infoMessageService.newPushMessageRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pushMessageList ->
                    viewModel.addPushMessageAndSortList(pushMessageList)
                }

        val messageDeleteDisposable =
            ServiceFactory.getInstance().infoMessageService.deletePushMessageRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pushMessage ->
                    viewModel.deletePushMessage(pushMessage)
                }

        val messageUpdateDisposable =
            ServiceFactory.getInstance().infoMessageService.updatePushMessageRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pushMessage ->
                    viewModel.updatePushMessage(pushMessage)
                }

        disposables.addAll(
            messageCreateDisposable,
            messageDeleteDisposable,
            messageUpdateDisposable
        )
    }

    @Composable
    fun NotificationCenterContent() {
        // The tap callback looks the id up in the current pushMessageList and does nothing if no
        // message has that id.
        NotificationCenterView(
            viewModel.uiState,
            { finish() },
            { id: Int ->
                viewModel.pushMessageList.find { it.id == id }?.let { pushMessage ->
                    openMessage(pushMessage)
                }
            }
        )
    }

    private fun openMessage(pushMessage: PushMessage) {
        // find returns the list element itself, so clearing imageFormat also changes the entry in
        // viewModel.pushMessageList until the next load replaces it.
        pushMessage.imageFormat = null
        val infoMessageList = listOf(pushMessage)
        // A message with a null id is passed with id 0.
        val intent = InfoMessageActivity.newIntent(this, infoMessageList, pushMessage.id ?: 0)

        activityLauncher.launch(intent)
    }

    private fun setupComposeView() {
        binding.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                viewModel.initUiState()
                NotificationCenterContent()
            }
        }
    }

    /**
     * The list is replaced by a mutable copy of the loaded messages, so any relay changes applied
     * while this load was running are overwritten.
     */
    private suspend fun loadArchiveMessages() {
        val messages = viewModel.getInfoMessageListForArchive(applicationContext)
        viewModel.pushMessageList = messages.toMutableList()
        viewModel.updateUiState()
    }

    override fun finish() {
        super.finish()
        overrideTransition(
            Activity.OVERRIDE_TRANSITION_CLOSE,
            android.R.anim.fade_in,
            R.anim.fade_out_faster
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentInfoMessageArchiveFragmentBinding.inflate(layoutInflater)
        overrideTransition(
            Activity.OVERRIDE_TRANSITION_OPEN,
            R.anim.slide_in_bottom,
            R.anim.stay_from
        )
        setContentView(binding.root)

        // Below API 35 the status bar color is set directly on the window; on newer versions this
        // call is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_jalderex_blue_dark)
        }

        subscribeToPushRelays()
        lifecycleScope.launch {
            loadArchiveMessages()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every relay subscription but leaves the container usable.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        setupComposeView()
    }
}
