/*
 * Acts as the bottom-navigation shell of the app and coordinates app-wide work across its
 * lifecycle. onCreate wires the layout, the view-model subscriptions, push registration,
 * navigation, a connectivity receiver and an accessibility listener, and it schedules the opening
 * of a clicked notification's info message. onResume refreshes station data after a configuration
 * change, checks for forced updates, syncs info messages, closes a pending VIPPS purchase and,
 * unless a one-shot flag says otherwise, runs the remote-config and sync chain. Rx subscriptions
 * go into three CompositeDisposable fields. Companion-object flags carry state across recreate()
 * and between screens. Info messages open in InfoMessageActivity through one of three result
 * launchers, and each launcher's callback decides what is resynced afterwards.
 */
package braroZa.mainactivity

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.UnsupportedEncodingException
import braroZa.App
import braroZa.common.NavigationManager
import braroZa.components.InfoMessageActivity
import braroZa.components.NotificationCenterActivity
import braroZa.components.TranslucentStatusBarActivity
import braroZa.factories.ServiceFactory
import braroZa.fragments.EditProfileFragment
import braroZa.fragments.NewRealTimeFragment
import braroZa.fragments.TermsAndConditionsFragment
import braroZa.fragments.TermsAndConditionsMenuFragment
import braroZa.fragments.TicketArchiveFragment
import braroZa.launchactivity.LaunchAlertDialog
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.room.entity.PushMessage
import braroZa.room.entity.User
import braroZa.services.AuthServiceError
import braroZa.services.PushRegistrationIntentService
import braroZa.services.StationService
import braroZa.services.UnauthorizedServiceError
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.fadeIn
import braroZa.utils.extensions.fadeOut
import braroZa.utils.extensions.launchWithResumed
import braroZa.utils.extensions.visible
import braroZa.utils.handlers.VippsHandler
import no.jalderex.jalderex.BuildConfig
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityMainBinding
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener
import timber.log.Timber

/**
 * Implements MainFragmentListener so hosted fragments can switch tabs, change the ticket badge,
 * dim or disable the bottom bar and open messages. TicketExpandedListener lets the ticket archive
 * show the enlarged Aztec overlay here.
 */
class MainActivity : TranslucentStatusBarActivity(), MainFragmentListener, LifecycleObserver, TicketArchiveFragment.TicketExpandedListener {

    /**
     * The view model is scoped to the activity, so it outlives recreate(). That lets
     * notificationJob, blockFirstTime and updatedIsForced survive configuration changes.
     */
    private val viewModel by viewModels<MainViewModel>()

    /**
     * Holds the view-model and app-version subscriptions. It is cleared in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds only the newPushMessage subscription made in observeNewPushMessages. It is cleared in
     * onDestroy.
     */
    private val pushCompositeDisposable = CompositeDisposable()
    /**
     * Holds the single refresh subscription from refreshTicketsAndStations. That callback clears
     * this container itself, so only the first emission is handled.
     */
    private val pendingDisposables = CompositeDisposable()

    /**
     * Becomes true on the first arrival at NewRealTimeFragment. Only later arrivals refetch remote
     * config, because onResume already fetches it for the first one.
     */
    var newRealTimeVisited = false
    /**
     * Set by onNewIntent when the payment deep link arrives. The next onResume consumes it and
     * skips the sync chain once.
     */
    var returningFromVipps = false
    private var editProfileInterface: EditProfileFragmentInterface? = null
    /**
     * Non-zero while a clicked notification is waiting to be opened. During that time,
     * newPushMessage emissions do not start the high-priority message flow.
     */
    var notificationClickedId = 0
    /**
     * Fully qualified class names of the destinations, updated by navBarListener.
     * onRegistrationDialogClick reads currentNavigationFragment to choose its path.
     */
    var currentNavigationFragment: String = ""
    override var previousNavigationFragment: String = ""

    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private lateinit var navBarListener: NavController.OnDestinationChangedListener
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    var networkReceiver: BroadcastReceiver? = null
    private var bottomNavigationView: BottomNavigationView? = null
    private var wafErrorDialog: AlertDialog? = null
    private var authErrorDialog: AlertDialog? = null
    /**
     * Logs an analytics event each time accessibility turns on. The same instance is removed in
     * onDestroy.
     */
    private val accessibilityListener = AccessibilityManager.AccessibilityStateChangeListener { logAccessibilityState(it) }

    // Set to false after returning from the notification center so the next onResume skips the info message sync
    private var syncOnResume = true

    /**
     * Used by the bell and by banner clicks. Returning from either refreshes the banner and
     * suppresses the next info message sync.
     */
    private val notificationCenterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onBannerUpdateResult(it)
    }

    /**
     * Used by the high-priority message flow. On return, the info message display is started
     * again.
     */
    private val infoMessageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onInfoMessageResult(it)
    }

    /**
     * Activity results are delivered before the onResume that follows the return. Clearing
     * syncOnResume here therefore makes exactly that onResume skip syncInfoMessage, and onResume
     * sets the flag back to true.
     */
    private fun onBannerUpdateResult(it: ActivityResult?) {
        updateBannerMessage()
        syncOnResume = false
    }

    private fun onInfoMessageResult(it: ActivityResult?) {
        viewModel.startInfoMessageServiceShow(applicationContext)
    }

    /**
     * Destinations on which the bottom bar is hidden, matched against destination.className in
     * navBarListener. The entries are nullable because qualifiedName may be null.
     */
    private val bottomNavHiddenFragments: List<String?> = listOf(
        TermsAndConditionsMenuFragment::class.qualifiedName,
        TermsAndConditionsFragment::class.qualifiedName
    )

    private val notificationClickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onNotificationActivityResult(it)
        }

    /**
     * Resetting the id lets later newPushMessage emissions start the high-priority flow again.
     */
    private fun onNotificationActivityResult(it: ActivityResult?) {
        notificationClickedId = 0
        viewModel.startInfoMessageServiceShow(applicationContext)
    }

    /**
     * Runs only once per configuration change. It starts a background update of ticket types,
     * prices and stations, then waits for updateAppData. When that emits, it looks up the chosen
     * from and to stations by identifier in the fresh list, so names follow the new language. If a
     * chosen station is not in the new list, firstOrNull gives null and that side's selection is
     * left unchanged.
     */
    private fun refreshTicketsAndStations() {
        if (configurationChanged) {
            // The flag is cleared before subscribing, so another onResume that comes before the
            // emission does not start a second refresh.
            configurationChanged = false
            ServiceFactory.getInstance().backgroundService.updateTicketTypesAndPricesStations()
            with(viewModel) {
                val disposable = this.updateAppData.subscribe {
                    val stationsList = StorageModel.getInstance().ticketTypesContainer.stationsList
                    val fromStation =
                        stationsList.firstOrNull { it.stationIdentifier == StorageModel.getInstance().chosenFromStation?.stationIdentifier }
                    val toStation =
                        stationsList.firstOrNull { it.stationIdentifier == StorageModel.getInstance().chosenToStation?.stationIdentifier }

                    fromStation?.let {
                        // The boolean tells the service which end to update: the from station is
                        // passed with true and the to station with false.
                        StationService.getInstance().updateSelectedStation(it, true)
                    }
                    toStation?.let {
                        StationService.getInstance().updateSelectedStation(it, false)
                    }
                    updateStationNameLanguageChange()
                    // Disposes this very subscription, so later updateAppData emissions do not
                    // re-run the lookup.
                    pendingDisposables.clear()
                }
                pendingDisposables.add(disposable)
            }
        }
    }

    override fun onChangeTabTo(resId: Int) {
        // Setting selectedItemId goes through the listener installed by setupWithNavController, so
        // it also navigates to that tab.
        bottomNavigationView?.selectedItemId = resId
    }

    private fun logAccessibilityState(it: Boolean) {
        if (it) {
            LogHandler.logGAEvent(GAEvent.AccessibilityIsActive)
        }
    }

    private fun onBackPressedCallback() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onPermissionResult(granted: Boolean) {
    }

    /**
     * The activity still recreates itself here. The static configurationChanged flag survives
     * recreation and tells the next onResume to reload station data.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Timber.e("-- strict: onConfigurationChanged --")
        GUIUtils.checkFontSize(applicationContext)
        configurationChanged = true
        recreate()
    }

    /**
     * Read from StorageModel on every access, so it always reflects the current stored user.
     */
    private val user: User
        get() = StorageModel.getInstance().user

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being restored. NavigationManager.restart is
        // called before super.onCreate restores any fragments.
        if (savedInstanceState != null) {
            NavigationManager.restart(this)
        }
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        registerOnBackEventHandler {
            onBackPressedCallback()
        }

        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

        StorageModel.getInstance().appStartTime = System.currentTimeMillis()

        // From API 35, all system-bar insets are applied as margins on mainLayout. Below that,
        // only a top padding equal to the status bar height is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.mainLayout)!!) { v: View, windowInsets: WindowInsetsCompat ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = insets.left
                params.topMargin = insets.top
                params.rightMargin = insets.right
                params.bottomMargin = insets.bottom
                v.layoutParams = params

                // Return CONSUMED if you don't want want the window insets to keep passing
                // down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
        } else {
            GUIUtils.setPadding(
                binding.mainLayout,
                0,
                GUIUtils.getStatusBarHeight(App.getContext()),
                0,
                0
            )
        }

        // onShowTicketsBadge tolerates a null bottomNavigationView. Badge emissions that arrive
        // before setupNavigation only increase the counter.
        subscribeToViewModel()
        observeNewPushMessages()

        if (viewModel.shouldRegisterForPush()) {
            registerPushNotifications()
        }

        setupNavigation()
        setSupportActionBar(binding.toolbar.toolbar)
        // text_view_toolbar_title shows the title; the toolbar's own title would have no room.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        registerConnectivityReceiver()
        registerAccessibilityListener()

        requestNotificationPermission()

        notificationClickedId = intent.getIntExtra("intent_extra_notification_clicked_id", 0)

        Timber.d("onCreate, notificationClickedId: $notificationClickedId")
        // A cold start waits 5000 ms before opening the message, while onNewIntent opens it at
        // once. Any earlier job is cancelled first, so at most one pending open exists.
        if (notificationClickedId != 0) {
            viewModel.notificationJob?.cancel()
            viewModel.notificationJob = handleNotificationClick(notificationClickedId, 5000)
        }
    }

    /**
     * Runs in lifecycleScope, so destroying the activity cancels a pending open. The handler logs
     * failures whose message is one of the two listed cancellation texts at debug level, and all
     * other failures as errors.
     */
    private fun handleNotificationClick(id: Int, delayMillis: Long): Job {
        val handler = CoroutineExceptionHandler() { _, exception ->
            if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(exception.message)) {
                Timber.d("${exception.message} - ${exception.stackTraceToString()}")
            } else {
                Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
                Timber.e(exception, "Error in handleNotificationClick")
            }
        }

        return lifecycleScope.launch(handler) {
            withContext(Dispatchers.IO) {
                Timber.d("handleNotificationClick, starting, id: $id, delayMillis: $delayMillis")
                delay(delayMillis)
                Timber.d("handleNotificationClick, after delay, id: $id")
                showInfoMessageForId(id, notificationClickLauncher)
            }
        }
    }

    // Opens the archived info message with the given id, if there is one
    private suspend fun showInfoMessageForId(messageId: Int, resultLauncher: ActivityResultLauncher<Intent>) {
        // Searches the archived info messages. If no message has this id, nothing is launched.
        val message = viewModel.getInfoMessageListForArchive(applicationContext).firstOrNull { it.id == messageId }
        message?.let {
            // imageFormat is nulled before the message goes into the intent, as
            // observeNewPushMessages also does for new pushes.
            it.imageFormat = null
            launchInfoMessageActivity(listOf(it), messageId, resultLauncher)
        }
    }

    /**
     * Undoes what onCreate registered. The listeners must be the same instances that were added.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(networkReceiver)
        compositeDisposable.clear()
        pushCompositeDisposable.clear()
        viewModel.clearDisposables()
        navController.removeOnDestinationChangedListener(navBarListener)
        (getSystemService(ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.removeAccessibilityStateChangeListener(accessibilityListener)
        // The dialogs are kept in fields only so they can be dismissed here and not outlive the
        // window.
        wafErrorDialog?.dismiss()
        authErrorDialog?.dismiss()
    }

    override fun onDimBottomNavigation(dim: Boolean) {
        // Dimming sets alpha to 0.8, undimming sets it to 1.0, each animated over 250 ms.
        bottomNavigationView?.animate()?.alpha(if (dim) 0.8f else 1.0f)?.setDuration(250)?.start()
    }

    override fun onHideBadge(id: Int) {
        // The shared counter goes back to 0, so the next onShowTicketsBadge shows 1.
        ticketsToShowOnBadge = 0
        bottomNavigationView?.removeBadge(id)
    }

    /**
     * A deep link with the VIPPS scheme passes its "status" query value as an Int to
     * callbackVipps, or 0 when the parameter is absent. For example, status=3 sends 3. It also
     * clears VIPPS_PURCHASE_ONGOING, so onResume does not send 202 as well, and it sets
     * returningFromVipps, so onResume skips its sync chain.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.data
        try {
            if (null != data) {
                if (data.scheme.equals(VippsHandler.VIPPS_SCHEME)) {
                    VIPPS_PURCHASE_ONGOING = false
                    returningFromVipps = true
                    ServiceFactory.getInstance().syncService.callbackVipps.accept(
                        data.getQueryParameter("status")?.toInt() ?: 0
                    )
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The activity is already running here, so the message opens with no delay.
        notificationClickedId = intent.getIntExtra("intent_extra_notification_clicked_id", 0)

        Timber.d("onNewIntent, notificationClickedId: $notificationClickedId")
        if (notificationClickedId != 0) {
            viewModel.notificationJob?.cancel()
            viewModel.notificationJob = handleNotificationClick(notificationClickedId, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.clearDisposables()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles the POST_NOTIFICATIONS request from requestNotificationPermission, which uses
        // LOCATION_REQUEST_CODE as its request code. The result is only logged.
        when (requestCode) {
            LOCATION_REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    println("Notifications permissions granted")
                }
                return
            }

            else -> println("Notifications permissions denied")
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // setupNavigation removes the listener it added before, so calling it again here does not
        // register it twice.
        setupNavigation()
    }

    override fun onResume() {
        super.onResume()

        // This step acts only after a configuration change; the bottom bar buttons are then
        // re-enabled in case a fragment disabled them.
        refreshTicketsAndStations()
        enableBottomNavBarButton(true)

        // Set when the last update response was marked outdated, so the forced-update check runs
        // again on each resume.
        if (viewModel.updatedIsForced) {
            checkForcedUpdate()
        }

        if (syncOnResume) {
            viewModel.syncInfoMessage(applicationContext)
        }

        // If the purchase flag is still set, no payment deep link arrived through onNewIntent. In
        // that case status 202 is sent to callbackVipps.
        if (VIPPS_PURCHASE_ONGOING) {
            VIPPS_PURCHASE_ONGOING = false
            ServiceFactory.getInstance().syncService.callbackVipps.accept(202)
        }

        syncOnResume = true

        // Unregistered users never register their version. The saved version is updated only when
        // registration succeeds, so a failure is retried on the next resume. For example,
        // APP_VERSION 120 with 119 saved registers once, and after that 120 is stored.
        if (!user.isUnregistered()) {
            // Register the app version when it is newer than the saved one
            if (APP_VERSION > PrefUtil.currentSavedAppVersion) {
                compositeDisposable.add(
                    viewModel.registerAppVersion().subscribe(
                        { saveCurrentAppVersion() })
                    {
                    }
                )
            }
        }
        syncNotificationSetting()
        // Each skip flag is consumed by one resume. Otherwise the sync chain runs in order: remote
        // config, the view model's resume step, the forced-update check, the initial sync and the
        // authentication check.
        if (returningFromVipps) {
            returningFromVipps = false
        } else if (doNotSyncBackFromActivity) {
            doNotSyncBackFromActivity = false
        } else {
            launchWithResumed {
                viewModel.getRemoteConfig()
                viewModel.onResume()
                checkForcedUpdate()
                viewModel.initialSync()
                viewModel.checkUserAuthentication()
            }
        }
    }

    override fun onShowTicketsBadge() {
        // The counter lives in the companion object, so it survives recreation. Two calls with no
        // onHideBadge in between show 2.
        ++ticketsToShowOnBadge

        bottomNavigationView?.getOrCreateBadge(R.id.ticketarchive)?.apply {
            number = ticketsToShowOnBadge
            backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.color_jalderex_orange)
            badgeTextColor = Color.WHITE
        }
    }

    override fun onStop() {
        super.onStop()
        // Sends true to the real-time service's disposeSearchJourney relay.
        viewModel.onStop()
        ServiceFactory.getInstance().realTimeService.disposeSearchJourney.accept(true)
    }

    /**
     * Shows the enlarged ticket overlay with its card placed yPosition pixels from the top.
     * Tapping the backdrop or the close button fades the overlay out. The Aztec image is set to a
     * 240 dp square.
     */
    override fun onTicketExpanded(aztecBitmap: Bitmap, yPosition: Int) {
        val expandedTicketLayout = binding.expandedTicketLayout.root
        val expandedTicketLinear = binding.expandedTicketLayout.expandedTicketLinearLayout
        val expandedTicketAztecImageView = binding.expandedTicketLayout.expandedTicketAztecImage
        val expandedTicketLayoutCloseButton = binding.expandedTicketLayout.expandedTicketCloseButton

        Timber.d("yPosition: $yPosition")

        expandedTicketLinear.layoutParams.run {
            (this as? ViewGroup.MarginLayoutParams)?.topMargin = yPosition
        }

        expandedTicketLinear.requestLayout()

        expandedTicketLayout.fadeIn()

        expandedTicketLayout.setSafeOnClickListener {
            expandedTicketLayout.fadeOut()
        }

        // Consumes taps on the card, so they do not reach the backdrop and close the overlay.
        expandedTicketLinear.setOnClickListener { }

        expandedTicketLayoutCloseButton.setSafeOnClickListener {
            expandedTicketLayout.fadeOut()
        }

        val aztecSize = GUIUtils.convertDpToPixel(240F, this).toInt()

        expandedTicketAztecImageView.layoutParams.height = aztecSize
        expandedTicketAztecImageView.layoutParams.width = aztecSize

        aztecBitmap.let {
            expandedTicketAztecImageView.setImageBitmap(it)
        }
    }

    private fun registerPushNotifications() {
        // Push registration is queued only when Play services report success.
        if (checkPlayServices()) {
            val intent = Intent(this, PushRegistrationIntentService::class.java)
            PushRegistrationIntentService.enqueueWork(this, intent)
        }
    }

    fun sendBroadcastWithIntent(intent: Intent) {
        // Sends in-process only, to receivers registered with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun setEditProfileListener(editProfileFragmentInterface: EditProfileFragmentInterface) {
        editProfileInterface = editProfileFragmentInterface
    }

    /**
     * Called from onCreate and onRestoreInstanceState. It binds the bottom bar to the
     * NavHostFragment's controller and replaces any previous destination listener.
     */
    private fun setupNavigation() {
        bottomNavigationView = binding.bottomNavigation
        bottomNavigationView?.run {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
            if (this@MainActivity::navBarListener.isInitialized) {
                navController.removeOnDestinationChangedListener(navBarListener)
            }
            navController = navHostFragment.navController
            setupWithNavController(navController)

            // Records the previous and current destination class names. It refetches remote config
            // on repeat visits to NewRealTimeFragment and hides the bottom bar on the terms
            // screens.
            navBarListener = NavController.OnDestinationChangedListener { _, destination, _ ->
                previousNavigationFragment = currentNavigationFragment
                currentNavigationFragment = (destination as FragmentNavigator.Destination).className
                Timber.d("Navigation: $previousNavigationFragment -> $currentNavigationFragment, ${destination.className}")
                if (destination.className == NewRealTimeFragment::class.qualifiedName) {
                    if (newRealTimeVisited) {
                        viewModel.getRemoteConfig()
                    }
                    newRealTimeVisited = true
                }
                visible(visible = !bottomNavHiddenFragments.contains(destination.className))
            }
            navController.addOnDestinationChangedListener(navBarListener)
        }
    }

    private fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }

        // Forwards each system connectivity broadcast as the local action "action_network_changed"
        // for in-app listeners.
        networkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                sendBroadcastWithIntent(Intent("action_network_changed"))
            }
        }
        registerReceiver(networkReceiver, intentFilter)
    }

    override fun enableBottomNavBarButton(enable: Boolean) {
        val menu = binding.bottomNavigation.menu
        // Applies the same enabled state to every menu item.
        for (i in 0 until menu.size()) {
            menu.getItem(i).isEnabled = enable
        }
    }

    /**
     * Used for reRegisterUser events. The OK button continues the flow through
     * onRegistrationDialogClick.
     */
    private fun showErrorDialog(title: String, description: String) {
        FLAlertDialog.buildAlertDialog(this, title, description, true, getString(R.string.generic_ok)) { _, _ ->
            onRegistrationDialogClick()
        }
    }

    // region Check user errors

    private fun showWafErrorDialog(error: ServiceError) {
        // getBuildRootedDialog may return null, and then no dialog is shown.
        wafErrorDialog = FLAlertDialog.getBuildRootedDialog(this, error.title, error.message)?.create()
        wafErrorDialog?.show()
    }

    private fun handleAuthError(error: AuthServiceError) {
        // The default handler runs for every auth error. Unauthorized errors additionally push
        // true into updateAppData and show the unauthorized dialog.
        error.defaultHandler()
        if (error is UnauthorizedServiceError) {
            viewModel.updateAppData.accept(true)
            authErrorDialog = FLAlertDialog.getUnauthorizedAlertDialog(this, error)
            authErrorDialog?.let { FLAlertDialog.setMarginsToDialog(it, null, null) }
        }
    }

    // endregion

    // region Registration flow

    private fun onRegistrationDialogClick() {
        // On the edit-profile screen, the fragment's registered interface handles registration
        // instead of opening a new flow. If no interface is set, nothing happens.
        if (currentNavigationFragment == EditProfileFragment::class.qualifiedName) {
            editProfileInterface?.register()
        } else {
            openRegistrationFlow()
        }
    }

    private fun openRegistrationFlow() {
        NavigationManager.showRegistrationFlow(this, null, false)
    }

    // endregion

    // region App update

    private fun subscribeToViewModel() {
        // Rx subscriptions are collected in compositeDisposable. The LiveData observers and the
        // flow collection are tied to the activity lifecycle instead.
        val addTicketsBadge = viewModel.addTicketsBadge.subscribe { onShowTicketsBadge() }

        val shouldShowDialogUpdated = viewModel.shouldShowDialogUpdated
            .subscribe { response ->
                LaunchAlertDialog.buildForcedAlertDialog(this, response.messageTitle, response.messageBody, response.outDatedVersion)
                // Stored on the view model so onResume keeps re-running the forced-update check.
                viewModel.updatedIsForced = response.outDatedVersion
            }

        val sideBlockDialog = viewModel.sideBlockDialog.subscribe { shouldShowDialog ->
            if (shouldShowDialog) {
                // The dialog's button finishes the activity.
                LaunchAlertDialog.showSideLoadDialog(this, this.getString(R.string.sideload_apk_title), this.getString(R.string.sideload_apk_text)) { _, _ -> finish() }
            }
        }

        // A missing title or description is shown as an empty string.
        collectLifecycleFlow(viewModel.reRegisterUser) { showErrorDialog(it.title ?: "", it.description ?: "") }

        val onBoardingFail =
            viewModel.onBoardingFail.subscribe {
                if (it) {
                    FLAlertDialog.buildAlertDialog(
                        this,
                        getString(R.string.vipps_error_title_cancelled),
                        getString(R.string.vipps_error_message_cancelled)
                    )
                }
            }

        viewModel.wafErrorLiveData.observe(this) { showWafErrorDialog(it) }
        viewModel.authErrorLiveData.observe(this) { handleAuthError(it) }

        compositeDisposable.addAll(
            addTicketsBadge,
            shouldShowDialogUpdated,
            sideBlockDialog,
            onBoardingFail
        )
    }

    private fun checkForcedUpdate() {
        // When blockFirstTime is false, the call is skipped and the flag is set. Only that first
        // call after the flag was reset does nothing.
        if (viewModel.blockFirstTime) {
            val forcedUpdated = viewModel.callForcedUpdated(applicationContext)
                .subscribe(
                    { onForcedUpdateDone() }
                )
                { }

            compositeDisposable.add(forcedUpdated)
        }

        viewModel.blockFirstTime = true
    }

    private fun onForcedUpdateDone () {
    }

    // endregion

    private fun requestNotificationPermission() {
        // Only on API 33 and up, where POST_NOTIFICATIONS is a runtime permission. If it is
        // already granted, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED -> {

                }
                else -> {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        LOCATION_REQUEST_CODE
                    )
                }
            }
        }
    }

    private fun checkPlayServices(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
        // Returns true only on SUCCESS. A user-resolvable error shows the Play services dialog but
        // still returns false, so push registration is skipped on this start.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(
                    this,
                    resultCode,
                    PLAY_SERVICES_RESOLUTION_REQUEST
                )?.show()
            }
            return false
        }
        return true
    }

    //region MainFragmentListener
    private fun startHighPriorityMessageFlow(infoMessageList: List<PushMessage>) {
        // Only priority 1 messages are passed on. For example, priorities 1, 2 and 1 launch two
        // messages, and a list with none launches nothing. notificationClickedId is reset either
        // way.
        infoMessageList.filter { it.priority == 1 }.toMutableList().let {
            Timber.d("startHighPriorityMessageFlow, num messages: ${it.size}")
            if (it.isNotEmpty()) {
                launchInfoMessageActivity(infoMessageList = it, resultLauncher = infoMessageLauncher)
            }
        }
        notificationClickedId = 0
    }

    override fun bannerOnClickAction(id: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Results come back through notificationCenterLauncher, so the banner is refreshed and
            // the next resume sync is skipped.
            showInfoMessageForId(id, notificationCenterLauncher)
        }
    }

    override fun bellOnClickAction() {
        val intent = Intent(this, NotificationCenterActivity::class.java)
        // REORDER_TO_FRONT brings an existing notification center instance forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        notificationCenterLauncher.launch(intent)
    }
    //endregion

    fun updateBannerMessage() {
        viewModel.updateBannerMessage(applicationContext)
    }

    fun launchInfoMessageActivity(
        infoMessageList: List<PushMessage>,
        infoMessageToShowId: Int = 0,
        resultLauncher: ActivityResultLauncher<Intent>
    ) {
        // An id of 0 is the default, used when no specific message is requested.
        resultLauncher.launch(InfoMessageActivity.newIntent(this, infoMessageList, infoMessageToShowId))
    }

    /**
     * Returns the tab's horizontal center in window coordinates. If the view is missing, the width
     * is 0 and the location stays at 0, so 0 is returned. For example, left 300 and width 121 give
     * 300 + 60 = 360.
     */
    fun getTicketArchiveTabLocationCenterX(): Float {
        val view = findViewById<View>(R.id.ticketarchive)
        val location = IntArray(2)
        val width = view?.width ?: 0
        view?.getLocationInWindow(location)
        return (location[0] + (width / 2)).toFloat()
    }

    private fun observeNewPushMessages() {
        // Subscribes only after 3000 ms. If the activity is destroyed first, the coroutine is
        // cancelled and no subscription is made.
        lifecycleScope.launch {
            delay(3000)
            val disposable = viewModel.newPushMessage.subscribe {
                if (it.isNotEmpty()) {
                    for (push in it) {
                        push.imageFormat = null
                    }

                    // A pending notification click takes precedence over the automatic
                    // high-priority flow.
                    if (notificationClickedId == 0) {
                        startHighPriorityMessageFlow(it)
                    }
                }
            }
            pushCompositeDisposable.addAll(disposable)
            viewModel.startInfoMessageServiceShow(applicationContext)
        }
    }

    private fun syncNotificationSetting() {
        val notificationsEnabled =
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        // The setting is stored as the string "true" or "false". An empty stored value is
        // initialised and logged. Otherwise, an event is sent only when the value changes, for
        // example stored "true" and notifications now off. A null stored value also counts as a
        // change.
        if (PrefUtil.isNotificationEnabled?.isEmpty() == true) {
            PrefUtil.isNotificationEnabled = notificationsEnabled.toString()
            LogHandler.sendInfoMessageSettingEvent(notificationsEnabled)
        } else {
            val lastSaved = notificationsEnabled.toString() != PrefUtil.isNotificationEnabled
            if (lastSaved) {
                PrefUtil.isNotificationEnabled = notificationsEnabled.toString()
                LogHandler.sendInfoMessageSettingEvent(notificationsEnabled)
            }
        }
    }

    private fun saveCurrentAppVersion() { PrefUtil.currentSavedAppVersion = APP_VERSION }

    private fun registerAccessibilityListener() {
        (getSystemService(ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.run {
            addAccessibilityStateChangeListener(accessibilityListener)
        }
    }

    /**
     * Static state shared by all instances and kept across recreate(). Other screens read and set
     * several of these flags.
     */
    companion object {
        /**
         * The build's version code, compared with the saved version in onResume.
         */
        const val APP_VERSION: Int = BuildConfig.VERSION_CODE
        const val LOCATION_REQUEST_CODE = 1
        const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        var SHOULD_MOVE_TO_LAST_TICKET = false
        var PURCHASE_TO_TICKETARCHIVE = false
        var VIPPS_PURCHASE_ONGOING = false
        var doNotSyncBackFromActivity = false
        var ticketsToShowOnBadge = 0
        var ticketPosition = 0
        /**
         * Set in onConfigurationChanged and consumed by refreshTicketsAndStations on the next
         * onResume.
         */
        private var configurationChanged = false
    }
}
