/*
 * Application entry point that sets up process-wide state and runs one-time data migrations at
 * startup. onCreate publishes the instance, a main-thread coroutine scope and the analytics client
 * through the companion object, then launches a coroutine that first runs version-flagged
 * migrations on the IO dispatcher and only afterwards does main-thread SDK and error-handler
 * setup. The migrate methods copy legacy StorageModel data into Room repositories through
 * AppUtils.runOnWorker. The app also registers itself with ProcessLifecycleOwner so isInForeground
 * can read the process lifecycle.
 */
package braroZa

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.nets.NetsHandler
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.CreditCard
import braroZa.room.entity.PaymentProvider
import braroZa.room.entity.Ticket
import braroZa.room.entity.User
import braroZa.room.repository.CreditCardRepository
import braroZa.room.repository.TicketRepository
import braroZa.room.repository.UserRepository
import braroZa.utils.AppUtils
import braroZa.utils.GUIUtils
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import braroZa.utils.extensions.RxExtensions
import timber.log.Timber

class App : Application(), LifecycleObserver {

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException, as do analytics and scope.
         */
        lateinit var context: App
        /**
         * The JvmName annotation makes Java callers see this getter as contextOf().
         */
        @JvmName("contextOf") fun getContext(): App = context
        @JvmStatic
        lateinit var analytics: FirebaseAnalytics
        lateinit var scope: CoroutineScope

        private fun insertUser(repo: UserRepository, user: User) {
            repo.insert(user)
        }

        private fun insertTickets(repo: TicketRepository, tickets: ArrayList<Ticket>) {
            repo.insertAll(tickets)
        }

        private fun insertCreditCards(repo: CreditCardRepository, cards: ArrayList<CreditCard>) {
            repo.insertAll(cards)
        }
    }

    fun initBeforeStart() {
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before context is assigned, so anything called here cannot rely on App.context yet.
        initBeforeStart()

        try {
            context = this
            scope = MainScope()

            GUIUtils.setDisplayMetrics(resources.displayMetrics)

            analytics = FirebaseAnalytics.getInstance(this)

            LogHandler.logGAEvent(GAEvent.OpenApplication)

            // Everything inside this launch runs in order: the Main block below starts only after
            // the whole IO block returns.
            scope.launch {
                // One-time migrations, each guarded by its version flag
                withContext(Dispatchers.IO) {
                    Timber.d("isMainThread, strict: ${GUIUtils.isMainThread()}")

                    // Each block runs its step and only then sets its flag. If a step throws, the
                    // flag stays unset so the step repeats on the next launch, and the remaining
                    // blocks and the main-thread setup are skipped for this run. Where every flag
                    // is unset, all blocks run in the order written.
                    if (!PrefUtil.isV621) {
                        PrefUtil.analyticsTracking = true
                        PrefUtil.setIsV621()
                    }

                    if (!PrefUtil.isV710) {
                        StorageModel.getInstance().removeAllRegularPasses()
                        PrefUtil.setIsV710()
                    }

                    if (!PrefUtil.isV720) {
                        StorageModel.getInstance().setFirstCardAsDefault()
                        PrefUtil.setIsV720()
                    }

                    if (!PrefUtil.isV730) {
                        StorageModel.getInstance().migrateDefaultCardToPaymentMethod()
                        PrefUtil.setIsV730()
                    }

                    if (!PrefUtil.isV860) {
                        StorageModel.getInstance().updateTicketsInStorage(ArrayList())
                        PrefUtil.setHasFetchedActiveTicketsFalse()
                        PrefUtil.setIsV860()
                    }

                    if (!PrefUtil.isV871) {
                        PrefUtil.clearTicketTypesCacheTag()
                        PrefUtil.clearTicketTypesAndHasStoredStation()
                        PrefUtil.setIsV871()
                    }

                    if (!PrefUtil.isV890) {
                        StorageModel.getInstance().movePaymentCardModelToCreditCardModel()
                        PrefUtil.setIsV890()
                    }

                    // The three migrate calls catch their own insert failures, so setIsV1003 still
                    // runs when a Room insert fails.
                    if (!PrefUtil.isV1003) {
                        PrefUtil.clearTicketTypesCacheTag()
                        migrateUser()
                        migrateTickets()
                        migrateCreditCards()
                        PrefUtil.setIsV1003()
                    }

                    if (!PrefUtil.isV1110) {
                        PrefUtil.clearTicketTypesCacheTag()
                        PrefUtil.setIsV1110()
                    }

                    if (!PrefUtil.isV1140) {
                        onLegacyCleanup()
                        PrefUtil.setIsV1140()
                    }

                    if (!PrefUtil.isV1145) {
                        PrefUtil.setHasRegisteredForPushToFalse()
                        PrefUtil.setIsV1145()
                    }

                    if (!PrefUtil.isV110510) {
                        PrefUtil.clearTicketTypesCacheTag()
                        PrefUtil.setIsV110510()
                    }
                }

                // Runs only after every migration above has finished, so these calls never overlap
                // with the migrations.
                withContext(Dispatchers.Main) {
                    Timber.d("isMainThread, strict: ${GUIUtils.isMainThread()}")
                    NetsHandler.customizeSDK()
                    RxExtensions.setGlobalErrorHandler()
                    // Called on the main thread, after the migrations.
                    logAccessibilityStatus()
                }
            }
        } catch (e: Resources.NotFoundException) {
        }
        // Outside the try, so the lifecycle observer is registered even when a
        // Resources.NotFoundException cuts the setup above short.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Logs AccessibilityIsActive at most once per call, when either accessibility or touch
     * exploration is on, and logs nothing otherwise.
     */
    fun logAccessibilityStatus() {
        val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (am.isEnabled || am.isTouchExplorationEnabled) {
            LogHandler.logGAEvent(GAEvent.AccessibilityIsActive)
        }
    }

    /**
     * Copies the legacy user from StorageModel into Room and then back into StorageModel as the
     * new User type.
     */
    fun migrateUser() {
        val userRepo = UserRepository(AppDatabase.getDatabase(context).userDao())

        val oldUser = StorageModel.getInstance().oldUser
        val dummyNonNull = ""

        // Null values from the legacy user are replaced with dummyNonNull before they reach the
        // User constructor.
        val myPagesConfirmationId = oldUser.myPagesConfirmationId ?: dummyNonNull
        val email = oldUser.email ?: dummyNonNull
        val phoneNumber = oldUser.phoneNumber ?: dummyNonNull

        // check for all values in user object to make sure migration is needed
        if (oldUser.appId != 0) {
            // An appId of 0 is treated as no stored user, so nothing is written. For example,
            // appId 0 skips the whole migration, while appId 42 builds and inserts a User.
            val newUser = User(oldUser.appId, oldUser.guid, oldUser.givenName,
                    oldUser.familyName, email, phoneNumber,
                    oldUser.birthDate, oldUser.useMyPagesWantsNewsAndOffers(),
                    oldUser.shouldAutomaticallySendReceipt(), oldUser.hasAcceptedLastUserAgreement(),
                    oldUser.isExtendedStorageActive, oldUser.isMonthlyReceiptActive,
                    oldUser.isShouldDisplayEuroBonusField, oldUser.newUserAgreementDialogTitle,
                    oldUser.newUserAgreementDialogBody, oldUser.newUserAgreementDialogUrl,
                    oldUser.isUserVerified, oldUser.myPagesUsername,
                    oldUser.myPagesPassword, oldUser.myPagesUserToken,
                    oldUser.getmyPagesUserTokenExpiryDate(), myPagesConfirmationId,
                    oldUser.myPagesLastUpdated, oldUser.hasCompletedProfileSetup(),
                    oldUser.hasUserAcceptedTermsOfUse(), null, null)

            try {
                // runOnWorker blocks this IO thread until the insert finishes. A failed insert is
                // rethrown as ExecutionException and caught, so saveUser runs only after a
                // successful insert.
                AppUtils.runOnWorker { insertUser(userRepo, newUser) }
                StorageModel.getInstance().saveUser(newUser)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Converts each legacy ticket into a Room Ticket and inserts them in a single batch.
     */
    fun migrateTickets() {
        val ticketRepo = TicketRepository(AppDatabase.getDatabase(context).ticketDao())

        val oldTickets = StorageModel.getInstance().tickets

        // An empty legacy list leaves the database untouched.
        if (oldTickets.size > 0) {
            val migratedTickets = ArrayList<Ticket>()

            oldTickets.forEach {
                // creationTime is widened to Long and price becomes its string form to match the
                // Room entity's field types.
                val newTicket = Ticket(it.ticketId, it.ticketGuid, it.creationTime.toLong(), it.price.toString(),
                        it.fromStationIdentifier, it.toStationIdentifier, it.ticketIconId,
                        it.aztecImage, it.aztecEndDateTimeUTC, it.shouldRemoveTicket(),
                        it.validatedDateTimeUtc, it.isValidated(), it.isLastValidated,
                        it.isExpanded, it.ticketTypeId, it.isPass,
                        it.nrOfValidValidation, it.vabInfo, it.maxNrOfValidation,
                        it.isTagAlong, it.typeArray, it.usedAtDateStamp,
                        it.shared)
                migratedTickets.add(newTicket)
            }

            try {
                // Unlike migrateUser, nothing is saved back to StorageModel here, whether or not
                // the insert succeeds.
                AppUtils.runOnWorker { insertTickets(ticketRepo, migratedTickets) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Converts legacy credit card models into Room CreditCard rows, each tagged with
     * PaymentProvider.Nets.
     */
    fun migrateCreditCards() {
        val cardRepo = CreditCardRepository(AppDatabase.getDatabase(context).creditCardDao())

        val oldCreditCards = StorageModel.getInstance().creditCardsModels

        if (!oldCreditCards.isEmpty()) {
            val migratedCards = ArrayList<CreditCard>()

            oldCreditCards.forEach {
                val migratedCard = CreditCard(it.panHash, it.registerStatus, it.maskedNumber,
                        it.validDate, it.type, it.defaultCard, PaymentProvider.Nets, "")
                migratedCards.add(migratedCard)
                // Each card is saved to StorageModel as soon as it is converted, before the
                // database insert. Those saves stay in place even if the Room insert below then
                // fails.
                StorageModel.getInstance().saveCreditCard(migratedCard)
            }

            try {
                // The whole converted list is inserted in one call, so the insert sees every
                // converted card together.
                AppUtils.runOnWorker { insertCreditCards(cardRepo, migratedCards) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun onLegacyCleanup() {
    }

    /**
     * True only in the STARTED or RESUMED state, meaning at least one activity of the process is
     * visible.
     */
    fun isInForeground(): Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
