/*
 * Splash screen that runs the app's start-up checks and then hands off to MainActivity. onCreate
 * inflates the layout, creates the notification channel, wires the view model's LiveData and Rx
 * streams to on-screen text and dialogs, and saves any push message carried in the launch extras.
 * Once resumed it checks for root off the main thread: a rooted device gets a dialog, otherwise
 * startAppLaunch runs the view model's launch and waits for canLeaveLaunchScreen. When leaving is
 * allowed, MainActivity is started after SPLASH_TIME_OUT and this activity finishes. disposables,
 * launchHandler and notificationId are the state these steps share.
 */
package braroZa.launchactivity

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.components.TranslucentStatusBarActivity
import braroZa.components.views.CustomFontTextView
import braroZa.log.LogHandler
import braroZa.mainactivity.MainActivity
import braroZa.network.response.WafError
import braroZa.room.entity.PushMessage
import braroZa.utils.FLAlertDialog
import braroZa.utils.RootedUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.overrideTransition
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityLaunchBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LaunchActivity : TranslucentStatusBarActivity() {

    private lateinit var binding: ActivityLaunchBinding
    private var launchIcon: ImageView? = null
    private var pulseAnimation: Animation? = null
    private var launchDescription: CustomFontTextView? = null
    /**
     * Id of the push message found in the launch extras, or 0 when there is none; it is sent to
     * MainActivity as the clicked-notification extra.
     */
    private var notificationId = 0
    private var rootedDialog: AlertDialog? = null
    private val viewModelLazy = viewModels<LaunchViewModel>()
    val viewModel: LaunchViewModel
        get() = viewModelLazy.value
    /**
     * Holds every Rx subscription made here, so a single clear() stops them all, both when leaving
     * is allowed and in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Main-thread handler for the splash delay; onDestroy removes its pending callbacks so
     * MainActivity is not started after this screen is gone.
     */
    private val launchHandler = Handler(Looper.getMainLooper())

    companion object {
        // Delay in milliseconds between leaving being allowed and MainActivity being started.
        const val SPLASH_TIME_OUT: Long = 1000
    }

    /**
     * Starts MainActivity with a fade transition and finishes this activity 200 ms later. If
     * anything throws, the stack trace is printed and this activity stays open.
     */
    private fun launchMainActivity() {
        try {
            startActivity(Intent(this, MainActivity::class.java).also { intent ->
                intent.putExtra("intent_extra_notification_clicked_id", notificationId)
            })
            overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, android.R.anim.fade_in, android.R.anim.fade_out)
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    this.hideAndFinish()
                },
                200,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideAndFinish() {
        launchIcon?.visibility = View.GONE
        stopPulseAnimation()
        finish()
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
    }

    /**
     * The WAF error LiveData is tied to this activity's lifecycle, so only the Rx subscriptions go
     * into disposables; the WAF dialog is kept in rootedDialog so onDestroy can dismiss it.
     */
    private fun subscribeToViewModel() {
        viewModel.wafErrorLiveData.observe(this) {
            rootedDialog =
                FLAlertDialog.getBuildRootedDialog(this, it.title, it.message)?.create()
            rootedDialog?.show()
        }

        // A network error shows the no-internet text and stops the pulse, leaving the user on this
        // screen.
        val showErrorSubscription = viewModel.showError.subscribe {
            launchDescription?.text = getString(R.string.realtime_no_internet_change_network)
            launchDescription?.visibility = View.VISIBLE
            stopPulseAnimation()
        }

        // A long wait only adds a label, and the pulse keeps running.
        val showLongWaitDisposable = viewModel.showLongWait.subscribe {
            launchDescription?.text = getString(R.string.launch_long_wait_label)
            launchDescription?.visibility = View.VISIBLE
        }

        val shouldShowDialogDisposable = viewModel.shouldShowDialog.subscribe { it ->
            showForceUpdateDialog(it.messageTitle, it.messageBody, it.outDatedVersion)
            stopPulseAnimation()
        }

        // The language and topic setup runs here because this path never reaches MainActivity; the
        // dialog's button just finishes the activity.
        val sideloadDialogDisposable = viewModel.sideBlockDialog.subscribe {
            if (it) {
                setLanguageAndTopics()
                LaunchAlertDialog.showSideLoadDialog(
                    this,
                    getString(R.string.sideload_apk_title),
                    getString(R.string.sideload_apk_text),
                ) { _, _ ->
                    finish()
                }
            }
        }

        disposables.addAll(showErrorSubscription, shouldShowDialogDisposable, showLongWaitDisposable, sideloadDialogDisposable)
    }

    private fun scheduleMainLaunch() {
        launchHandler.postDelayed(
            {
                this.launchMainActivity()
            },
            SPLASH_TIME_OUT,
        )
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" as UTC, whatever the device zone, and returns epoch
     * milliseconds; for example, a value exactly one day after the epoch gives 86400000.
     */
    private fun parseDateToMillis(dateString: String): Long {
        val cal = Calendar.getInstance()
        val sdfString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        sdfString.timeZone = TimeZone.getTimeZone("UTC")
        val date = sdfString.parse(dateString)?: Date()
        cal.time = date
        return cal.timeInMillis
    }

    /**
     * Channel id and display name come from the same string resource, so every call names the same
     * channel.
     */
    private fun createNotificationChannel() {
        val name = getString(R.string.notification_channel)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(getString(R.string.notification_channel), name, importance)
        mChannel.setShowBadge(true)
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Both success and any error other than WafError move on to waiting for permission to leave. A
     * WafError stops here and leaves the splash screen in place. This is also rerun from onResume
     * after a Play Store visit.
     */
    private fun startAppLaunch() {
        startPulseAnimation()
        viewModel.let { launchViewModel ->
            disposables.add(
                launchViewModel.launchApplication(applicationContext).subscribe({
                    waitUntilLeaveAllowed()
                }, {
                    if (it !is WafError) {
                        waitUntilLeaveAllowed()
                    }
                }),
            )
        }
    }

    /**
     * The device ends up subscribed to exactly one of the two broadcast topics: "all_nb" for a
     * Bokmål default locale, "all_en" for every other locale.
     */
    private fun setLanguageAndTopics() {
        if (Locale.getDefault().language == "nb") {
            setLanguage("nb")
            FirebaseMessaging.getInstance().subscribeToTopic("all_nb")
            FirebaseMessaging.getInstance().unsubscribeFromTopic("all_en")
        } else {
            setLanguage("en")
            FirebaseMessaging.getInstance().subscribeToTopic("all_en")
            FirebaseMessaging.getInstance().unsubscribeFromTopic("all_nb")
        }
    }

    /**
     * Each call adds another subscription, and the first true value both schedules the hand-off
     * and clears every subscription, so later emissions are ignored.
     */
    private fun waitUntilLeaveAllowed() {
        disposables.add(viewModel.canLeaveLaunchScreen.subscribe {
            if (it) {
                scheduleMainLaunch()
                // Disposes every subscription in disposables, including the error, wait, dialog
                // and sideload ones from subscribeToViewModel. A false (e.g. while the recommended
                // update dialog waits for "not now") keeps waiting.
                disposables.clear()
            }
        })
    }

    private fun bindViews() {
        launchIcon = findViewById(R.id.launchIcon)
        launchDescription = findViewById(R.id.launchDescription)
    }

    private fun showForceUpdateDialog(title: String, message: String, outdatedVersion: Boolean) {
        LaunchAlertDialog.buildForcedAlertDialog(this, title, message, outdatedVersion)
    }

    private fun showRootedDialog() {
        LaunchAlertDialog.buildRootedDialog(this, getString(R.string.alert_jailbreak_title), getString(R.string.alert_jailbreak_message))
    }

    /**
     * A new animation is loaded on each start, so a restart from onResume does not reuse a
     * cancelled one.
     */
    private fun startPulseAnimation() {
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse_animation)
        launchIcon?.startAnimation(pulseAnimation)
    }

    private fun stopPulseAnimation() {
        launchIcon?.clearAnimation()
        pulseAnimation?.cancel()
        pulseAnimation?.reset()
    }

    /**
     * Subscriptions are made before any launch work starts, so errors or dialogs raised during the
     * launch are not missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Create and destroy a WebView once at startup
            WebView(this).destroy()
        } catch (e: Exception) {}
        binding = ActivityLaunchBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        bindViews()
        createNotificationChannel()
        subscribeToViewModel()
        // Each known key is copied into the PushMessage, and unknown keys are skipped. Text fields
        // are cast straight to String, while number and boolean fields go through toString(), so
        // either a string or a numeric extra works: "priority" given as "3" or as 3 both store 3.
        val bundle = intent.extras
        if (bundle != null) {
            val pushMessage = PushMessage()
            for (key in bundle.keySet()) {
                val value = bundle[key]
                when (key) {
                    "nbNotificationBody" -> pushMessage.nbNotificationBody =
                        value as String
                    "enTitle" -> pushMessage.enTitle = value as String
                    "enBody" -> pushMessage.enBody = value as String
                    "priority" -> pushMessage.priority = value.toString().toInt()
                    "nbBody" -> pushMessage.nbBody = value as String
                    "publishFrom" -> pushMessage.publishFrom = parseDateToMillis(value as String)
                    "cacheTag" -> pushMessage.cacheTag = value.toString().toLong()
                    "frequency" -> pushMessage.frequency = value.toString().toInt()
                    "id" -> pushMessage.id = value.toString().toInt()
                    "image" -> pushMessage.image = value as String
                    "topic" -> pushMessage.topic = value as String
                    "enNotificationTitle" -> pushMessage.enNotificationTitle =
                        value as String
                    "nbNotificationTitle" -> pushMessage.nbNotificationTitle =
                        value as String
                    "publishTo" -> pushMessage.publishTo = parseDateToMillis(value as String)
                    "displayTimes" -> pushMessage.displayTimes =
                        value.toString().toInt()
                    "enNotificationBody" -> pushMessage.enNotificationBody =
                        value as String
                    "nbTitle" -> pushMessage.nbTitle = value as String
                    "notificationChecked" ->
                        pushMessage.notificationChecked = value.toString().toBoolean()
                }
            }
            // The message is saved and its id kept only when an "id" extra was present.
            if (pushMessage.id != null) {
                notificationId = pushMessage.id ?: 0
                viewModel.insertPushMessageToDb(pushMessage, this.applicationContext)
            }
        }

        launchWithResumed {
            // The root check runs on the IO dispatcher so the main thread is not blocked while it
            // looks for signs of root.
            val amIRooted: Boolean = withContext(Dispatchers.IO) {
                RootedUtils.isRooted()
            }
            if (amIRooted) {
                showRootedDialog()
            } else {
                startAppLaunch()
            }
        }
    }

    /**
     * Removes the pending splash callback, stops all Rx subscriptions and dismisses the WAF dialog
     * so none of them outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        launchHandler.removeCallbacksAndMessages(null)
        disposables.clear()
        rootedDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            LogHandler.logScreenEvent("LaunchScreenView")
        }
        // When the user left for the Play Store, for example from the update dialog, the launch is
        // run again on return so the checks are repeated.
        if (StorageModel.getInstance().isDidLeaveApplicationForPlayStore()) {
            startAppLaunch()
        }
    }
}
