/*
 * Keeps one shared store of app state, with in-memory caches in front of three backends: encrypted
 * preferences through EncPrefUtil, plain default SharedPreferences, and Room repositories. Most
 * cached getters load and deserialize their value from storage only while the backing field is
 * null, then return that same object, so callers that mutate it change the cache directly. Writers
 * either update the field and persist the JSON, or only update memory, so some state is lost when
 * the process restarts. Construction starts a background warm-up thread and then blocks while
 * ticket types, stations and prices are read from Room.
 */
package braroZa.utils

import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import net.openid.appauth.AuthState
import braroZa.App
import braroZa.common.RemoteConfigConstants
import braroZa.components.multiticket.MultiTicket
import braroZa.entities.CreditCardModel
import braroZa.entities.PaymentCard
import braroZa.entities.PaymentMethodModel
import braroZa.entities.Registration
import braroZa.entities.TicketTypesContainer
import braroZa.entities.TravelRoute
import braroZa.factories.ServiceFactory
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.CreditCard
import braroZa.room.entity.PaymentProvider
import braroZa.room.entity.Station
import braroZa.room.entity.TicketType
import braroZa.room.entity.User
import braroZa.room.repository.CreditCardRepository
import braroZa.room.repository.PriceRepository
import braroZa.room.repository.StationRepository
import braroZa.room.repository.TicketRepository
import braroZa.room.repository.TicketTypeRepository
import braroZa.room.repository.UserRepository
import braroZa.services.LocationModel
import braroZa.services.MockedSessionModel
import braroZa.services.StationService
import braroZa.utils.resources.PaymentMethod
import no.jalderex.jalderex.R
import no.jalderex.jalderex.entities.Ticket
import no.jalderex.jalderex.entities.UserDeserializer
import timber.log.Timber

class StorageModel private constructor() {

    /**
     * Null means not yet loaded. The getter re-reads storage on every call until a non-null list
     * is held.
     */
    private var availablePaymentMethodsCache: ArrayList<String>? = null
    private var promotedPaymentMethods: ArrayList<String>? = null
    private var enableGingerPayLocallyCache: Boolean? = null
    /**
     * Assigned in init by initTicketTypesContainer, so it is set before any caller can reach the
     * instance.
     */
    private lateinit var ticketTypesContainerPrivate: TicketTypesContainer
    /**
     * Held only in memory. saveUser replaces it without touching the database.
     */
    private var userCache: User? = null
    private var oldUserCache: no.jalderex.jalderex.entities.User? = null
    private var chosenToStationBuyTicketViewCache: String? = null
    private var ticketsCache: ArrayList<Ticket>? = null
    private var paidTransactionIdsCache: ArrayList<String>? = null
    private var preparedTransactionIdsCache: ArrayList<String>? = null
    private var paymentCards: ArrayList<PaymentCard>? = null
    /**
     * In memory only. Once set by setDidLeaveApplicationForPlayStore it stays true for the life of
     * the process.
     */
    private var didLeaveApplicationForPlayStore = false
    /**
     * Zero until saveLastSearchableDate is called. It is not persisted.
     */
    private var lastSearchableDateCache: Long = 0
    private var paymentMethodModelCache: PaymentMethodModel? = null
    private var creditCardEntities: ArrayList<CreditCard>? = null
    private var creditCardsModelsCache: ArrayList<CreditCardModel>? = null
    /**
     * In memory only. The getter hands out this exact list, so callers share it with the store.
     */
    private var currentSelectedMultiTickets: ArrayList<MultiTicket> = ArrayList()
    private var shouldShowAddCardAfterRegisteredCache = false
    /**
     * These four repositories are built in init before the warm-up thread starts, because that
     * thread reads creditCardRepository.
     */
    private val ticketTypeRepository: TicketTypeRepository
    private val stationRepository: StationRepository
    private val priceRepository: PriceRepository
    private val creditCardRepository: CreditCardRepository
    private var fontBiggerThanDefault = false
    /**
     * Scale factor held in memory. It starts at 1 and is reset to 1 in init.
     */
    private var fontScaleCache = 1f
    private var deleteProfileInProgress = false
    private var lastSelectedTicketTypeCache: TicketType? = null
    private var chosenFromStationCache: Station? = null
    private var chosenToStationCache: Station? = null
    private var savedTravelRoutesCache: ArrayList<TravelRoute>? = null

    // Property forms of the getters and setters below, for callers that use property syntax.
    @get:JvmName("userOf") val user: User get() = getUser()
    @get:JvmName("oldUserOf") val oldUser: no.jalderex.jalderex.entities.User get() = getOldUser()
    @get:JvmName("ticketsOf") val tickets: ArrayList<Ticket> get() = getTickets()
    @get:JvmName("allTicketsOf") val allTickets: List<braroZa.room.entity.Ticket> get() = getAllTickets()
    @get:JvmName("authStateOf") val authState: AuthState get() = getAuthState()
    @get:JvmName("ticketTypesContainerOf") val ticketTypesContainer: TicketTypesContainer get() = getTicketTypesContainer()
    @get:JvmName("filteredCreditCardsOf") val filteredCreditCards: ArrayList<CreditCard> get() = getFilteredCreditCards()
    @get:JvmName("creditCardsModelsOf") val creditCardsModels: ArrayList<CreditCardModel> get() = getCreditCardsModels()
    @get:JvmName("currentSelectedMultiTicketsListOf") val currentSelectedMultiTicketsList: ArrayList<MultiTicket> get() = getCurrentSelectedMultiTicketsList()
    @get:JvmName("paymentMethodModelOf") val paymentMethodModel: PaymentMethodModel? get() = getPaymentMethodModel()
    @get:JvmName("availablePaymentMethodsOf") val availablePaymentMethods: ArrayList<String>? get() = getAvailablePaymentMethods()
    @get:JvmName("paidTransactionIdsOf") val paidTransactionIds: ArrayList<String> get() = getPaidTransactionIds()
    @get:JvmName("preparedTransactionIdsOf") val preparedTransactionIds: ArrayList<String> get() = getPreparedTransactionIds()
    @get:JvmName("savedTravelRoutesOf") val savedTravelRoutes: ArrayList<TravelRoute>? get() = getSavedTravelRoutes()
    @get:JvmName("chosenFromStationOf") val chosenFromStation: Station? get() = getChosenFromStation()
    @get:JvmName("chosenToStationOf") val chosenToStation: Station? get() = getChosenToStation()
    @get:JvmName("fontScaleOf") val fontScale: Float get() = getFontScale()
    @get:JvmName("lastSearchableDateOf") val lastSearchableDate: Long get() = getLastSearchableDate()
    @get:JvmName("debugLocationModelOf") val debugLocationModel: LocationModel get() = getDebugLocationModel()
    @get:JvmName("lastTimeShownReviewDialogOf") val lastTimeShownReviewDialog: Long get() = getLastTimeShownReviewDialog()
    @get:JvmName("mockSessionTokenOf") val mockSessionToken: String? get() = getMockSessionToken()
    @get:JvmName("isApplicationRegisteredOf") val isApplicationRegistered: Boolean get() = isApplicationRegistered()
    @get:JvmName("isUserFullyRegisteredOf") val isUserFullyRegistered: Boolean get() = isUserFullyRegistered()
    @get:JvmName("isDeleteProfileInProgressOf") val isDeleteProfileInProgress: Boolean get() = isDeleteProfileInProgress()
    /**
     * Not cached. Every read parses the stored JSON again, and every write merges it over the
     * defaults.
     */
    var remoteConfig: HashMap<String, Boolean>
        @JvmName("remoteConfigOf") get() = getRemoteConfig()
        @JvmName("remoteConfigSet") set(value) = setRemoteConfig(value)
    var numericConfig: HashMap<String, Int>
        @JvmName("numericConfigOf") get() = getNumericConfig()
        @JvmName("numericConfigSet") set(value) = setNumericConfig(value)
    /**
     * Reads never yield null, because the getter falls back to a built-in default. Writing null
     * stores the JSON literal null, which then reads back as that default.
     */
    var debugLocation: LocationModel?
        @JvmName("debugLocationOf") get() = getDebugLocationModel()
        @JvmName("debugLocationSet") set(value) = setDebugLocation(value)
    /**
     * The station nearest the location service's fix, or null while it has none.
     */
    val closestStation: Station?
        get() = ServiceFactory.locationService.userLocationFlow.value.takeIf { PrefUtil.hasRetrievedStationFromGPS }
            ?.let { (ServiceFactory.stationService as StationService).findNearestStation(it) }
    /**
     * Reads Long.MAX_VALUE until a time has been stored.
     */
    var appStartTime: Long
        @JvmName("appStartTimeOf") get() = getAppStartTime()
        @JvmName("appStartTimeSet") set(value) = setAppStartTime(value)
    var lastSelectedTicketType: TicketType?
        @JvmName("lastSelectedTicketTypeOf") get() = getLastSelectedTicketType()
        @JvmName("lastSelectedTicketTypeSet") set(value) = setLastSelectedTicketType(value)
    var chosenToStationBuyTicketView: String?
        @JvmName("chosenToStationBuyTicketViewOf") get() = getChosenToStationBuyTicketView()
        @JvmName("chosenToStationBuyTicketViewSet") set(value) = setChosenToStationBuyTicketView(value)
    var enableGingerPayLocally: Boolean?
        @JvmName("enableGingerPayLocallyOf") get() = getEnableGingerPayLocally()
        @JvmName("enableGingerPayLocallySet") set(value) = setEnableGingerPayLocally(value)
    var shouldShowAddCardAfterRegistered: Boolean
        @JvmName("shouldShowAddCardAfterRegisteredOf") get() = getShouldShowAddCardAfterRegistered()
        @JvmName("shouldShowAddCardAfterRegisteredSet") set(value) = setShouldShowAddCardAfterRegistered(value)

    companion object {
        // Resolves the holder once, on first access. Java callers reach it through getInstance.
        val instance: StorageModel by lazy { sharedInstance }
        @JvmName("instanceOf") fun getInstance() = instance
        // Reading this triggers the holder's class initialization, which runs the constructor
        // exactly once.
        private val sharedInstance: StorageModel
            get() = StorageModelHolder.storageModel

        // A card counts as a Ginger card purely by its paymentProvider field.
        private fun isGingerPayCard(card: CreditCard): Boolean{
            return card.paymentProvider == PaymentProvider.Ginger
        }

        // Builds a fresh repository on every call. Callers run it through AppUtils.runOnWorker,
        // off the main thread.
        private fun fetchTicketsFromDatabase(): List<braroZa.room.entity.Ticket> {
            return TicketRepository(AppDatabase.getDatabase(App.context).ticketDao()).tickets
        }

        // Takes the model so this companion function can reach the instance's private repository.
        private fun fetchCreditCardsFromDatabase(model: StorageModel): List<CreditCard> {
            return model.creditCardRepository.creditCards
        }

        private fun fetchUserFromDatabase(): User? {
            return UserRepository(AppDatabase.getDatabase(App.context).userDao()).user
        }

        // Runs synchronously on whatever thread calls it. clearUserDataExceptAppId wraps it in
        // runOnWorker.
        private fun insertUserIntoDatabase(user: User) {
            UserRepository(AppDatabase.getDatabase(App.context).userDao()).insert(user)
        }

        private fun fetchTicketTypesFromDatabase(model: StorageModel): List<TicketType> {
            return model.ticketTypeRepository.ticketTypes
        }

        private fun fetchStationsFromDatabase(model: StorageModel): List<Station> {
            return model.stationRepository.stations
        }

        private fun fetchPricesFromDatabase(model: StorageModel): List<braroZa.room.entity.Price> {
            return model.priceRepository.prices
        }

        // Nulls the in-memory list before the delete, so the next getCreditCardEntities reloads
        // from the database.
        private fun deleteAllCreditCardsFromDatabase(model: StorageModel) {
            model.creditCardEntities = null
            model.creditCardRepository.deleteAllCreditCards()
        }

        /**
         * Warms the caches. Each getter loads from storage only while its field is null, so later
         * calls read memory. Tickets are preloaded only when PrefUtil.isV710 holds, and payment
         * cards only when PrefUtil.isV720 holds.
         */
        private fun loadStoredState(model: StorageModel) {
            if (PrefUtil.isV710) {
                // getTickets is not @Synchronized, so this lock on the same monitor that the
                // @Synchronized getters use serializes this load against them.
                synchronized(model) {
                    model.ticketsCache = model.getTickets()
                }
            }
            // These getters assign the field themselves. Reassigning it here stores the same
            // object again.
            model.paidTransactionIdsCache = model.getPaidTransactionIds()
            model.preparedTransactionIdsCache = model.getPreparedTransactionIds()
            if (PrefUtil.isV720) {
                model.paymentCards = model.getPaymentCards()
            }
            // Runs a blocking Room read on this background thread. The read goes through
            // creditCardRepository, which init has already assigned.
            model.creditCardEntities = model.getCreditCardEntities()
        }
    }

    /**
     * The JVM initializes this object lazily and only once, even under concurrent first access.
     */
    private object StorageModelHolder {
        val storageModel: StorageModel = StorageModel()
    }

    /**
     * Order matters here. The repositories must exist before startPreferenceLoading, whose thread
     * gets this instance before the constructor returns. initTicketTypesContainer then blocks the
     * constructing thread on three database reads while the warm-up may still be running.
     */
    init {
        ticketTypeRepository = TicketTypeRepository(AppDatabase.getDatabase(App.context).ticketTypeDao())
        stationRepository = StationRepository(AppDatabase.getDatabase(App.context).stationDao())
        priceRepository = PriceRepository(AppDatabase.getDatabase(App.context).priceDao())
        creditCardRepository = CreditCardRepository(AppDatabase.getDatabase(App.context).creditCardDao())

        fontScaleCache = 1f
        startPreferenceLoading()
        initTicketTypesContainer()
    }

    /**
     * Keeps only tickets without an employee pass and replaces both the cache and the stored list.
     * An empty or missing list is stored as an empty list.
     */
    fun removeEmployeePassesFromStorage() {
        val tickets = getTickets()
        val nonEmployeePassTickets = ArrayList<Ticket>()
        if (tickets.size > 0) {
            for (ticket in tickets) {
                if (!ticket.hasEmployeePass()) {
                    nonEmployeePassTickets.add(ticket)
                }
            }
        }
        updateTicketsInStorage(nonEmployeePassTickets)
    }

    /**
     * Appends to the cached list, which is the same object getCreditCardsModels returns, then
     * rewrites the whole list to the encrypted preference.
     */
    fun addCreditCardModel(paymentCard: CreditCardModel) {
        val creditCardsModels = getCreditCardsModels()
        creditCardsModels.add(paymentCard)
        saveListPref(
            R.string.pref_key_credit_cards_model_list, creditCardsModels,
            CreditCardModel::class.java
        )
    }

    @Synchronized
    fun <T> saveListPref(prefsKey: Int, list: ArrayList<T>?, type: Type?) {
        val setType = TypeToken.getParameterized(ArrayList::class.java, type).type
        val jsonArray = Gson().toJson(list, setType)
        EncPrefUtil.encryptAndSavePref(App.context, prefsKey, jsonArray)
    }

    fun saveEncryptedString(prefKeyId: Int, objectToStore: String?) {
        EncPrefUtil.encryptAndSavePref(App.context, prefKeyId, objectToStore)
    }

    /**
     * Position must be a valid index into the cached entity list, or removeAt-style access throws
     * IndexOutOfBoundsException. Only that card's flag is set; the others keep theirs. The whole
     * entity list is then written under pref_key_credit_cards_model_list.
     */
    fun setDefaultCreditCard(position: Int) {
        val creditCards = getCreditCardEntities()
        val card = creditCards[position]
        card.defaultCard = true
        saveListPref(
            R.string.pref_key_credit_cards_model_list, creditCards,
            CreditCard::class.java
        )
    }

    /**
     * An empty string makes getAuthState return a fresh AuthState.
     */
    fun clearAuthState() {
        saveEncryptedString(R.string.pref_key_authorization_auth_state, "")
    }

    /**
     * Clears the list in place, so the list last passed to saveCurrentSelectedMultiTicket is
     * emptied as well.
     */
    fun clearCurrentSelectedMultiTicketList() {
        currentSelectedMultiTickets.clear()
    }

    fun clearSavedTravelRoutes() {
        EncPrefUtil.removeSavedPref(App.context, R.string.pref_key_saved_travel_routes)
    }

    /**
     * Replaces the user with a blank one that keeps only appId and guid. The database insert
     * blocks on a worker, and then the cache is replaced. The chosen payment method is cleared.
     * The loaded card list is emptied in place, or written as null if it was never loaded, and
     * employee passes are dropped.
     */
    fun clearUserDataExceptAppId() {
        val user = getUser()
        val newUser = User()
        newUser.appId = user.appId
        newUser.guid = user.guid
        AppUtils.runOnWorker { insertUserIntoDatabase(newUser) }
        saveUser(newUser)
        savePaymentMethodModel(null)
        creditCardEntities?.clear()
        saveListPref(
            R.string.pref_key_credit_cards_model_list, creditCardEntities,
            CreditCard::class.java
        )
        removeEmployeePassesFromStorage()
    }

    /**
     * Reads straight from Room on each call, with no cache.
     */
    fun getAllTickets(): List<braroZa.room.entity.Ticket> {
        // Room rejects queries on the main thread by default, so the read runs on a one-off worker
        // thread and the caller blocks until it finishes. A failing query surfaces as an
        // ExecutionException.
        return AppUtils.runOnWorker { fetchTicketsFromDatabase() }
    }

    /**
     * Parses the encrypted JSON on every call. Nothing is cached.
     */
    fun getAndroidVendorList(): ArrayList<String> {
        val type = object : TypeToken<ArrayList<String>>() {}.type
        val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_androidVendorList)
        return Gson().fromJson<ArrayList<String>>(jsonArray, type)
    }

    /**
     * Stored in plain, unencrypted default preferences. The Long.MAX_VALUE default sorts after any
     * real timestamp.
     */
    fun getAppStartTime():Long {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        return pref.getLong(
            App.context.getString(R.string.pref_key_app_start_time),
            java.lang.Long.MAX_VALUE
        )
    }

    /**
     * A null or empty stored string yields a new, empty AuthState. Malformed JSON makes
     * AuthState.jsonDeserialize throw JSONException.
     */
    fun getAuthState(): AuthState {
        val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_authorization_auth_state)
        return if (!TextUtils.isEmpty(jsonArray)) {
            AuthState.jsonDeserialize(jsonArray)
        } else {
            AuthState()
        }
    }

    /**
     * Loads through the setter, which writes the parsed list straight back to preferences. If
     * nothing is stored, Gson yields null, the cache stays null, and each later call repeats the
     * read and the write.
     */
    fun getAvailablePaymentMethods(): ArrayList<String>? {
        if (availablePaymentMethodsCache == null) {
            val type = object : TypeToken<ArrayList<String?>?>() {}.type
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_available_payment_methods_list)
            setAvailablePaymentMethods(Gson().fromJson(jsonArray, type))
        }
        return availablePaymentMethodsCache
    }

    fun getBrandsWithoutGooglePlay(): ArrayList<String> {
        val type = object : TypeToken<ArrayList<String>>() {}.type
        val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_brandsWithoutGooglePlay)
        return Gson().fromJson<ArrayList<String>>(jsonArray, type)
    }

    /**
     * findMatchingStation swaps the cached station for the instance with the same identifier from
     * the current ticket-types container, or returns it unchanged when none matches. Any exception
     * on the way falls back to the cached value.
     */
    fun getChosenFromStation(): Station? {
        if (chosenFromStationCache == null) {
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_chosen_from_stop)
            chosenFromStationCache = Gson().fromJson<Station>(jsonArray, Station::class.java)
        }
        try {
            val replacedActiveToStation = findMatchingStation(chosenFromStationCache)
            val replaceIdentifier = replacedActiveToStation?.stationIdentifier != chosenFromStationCache?.stationIdentifier
            if (replaceIdentifier) {
                chosenFromStationCache = replacedActiveToStation
                saveEncryptedString(
                    R.string.pref_key_chosen_from_stop,
                    Gson().toJson(chosenFromStationCache)
                )
            }
            return replacedActiveToStation
        } catch (ex: Exception) {
            ex.printStackTrace()
            return chosenFromStationCache
        }
    }

    /**
     * The to-end counterpart of getChosenFromStation, using pref_key_chosen_to_stop and
     * chosenToStationCache.
     */
    fun getChosenToStation(): Station? {
        if (chosenToStationCache == null) {
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_chosen_to_stop)
            chosenToStationCache = Gson().fromJson<Station>(jsonArray, Station::class.java)
        }
        try {
            val replacedActiveToStation = findMatchingStation(chosenToStationCache)
            val replaceIdentifier = replacedActiveToStation?.stationIdentifier != chosenToStationCache?.stationIdentifier
            if (replaceIdentifier) {
                chosenToStationCache = replacedActiveToStation
                saveEncryptedString(
                    R.string.pref_key_chosen_to_stop,
                    Gson().toJson(chosenToStationCache)
                )
            }
            return replacedActiveToStation
        } catch (ex: Exception) {
            ex.printStackTrace()
            return chosenToStationCache
        }
    }

    /**
     * Memory only. Nothing reloads it after a restart.
     */
    fun getChosenToStationBuyTicketView():String? {
        return chosenToStationBuyTicketViewCache
    }

    /**
     * A missing or empty preference becomes an empty list, which is cached, so later adds go to
     * that list.
     */
    @Synchronized
    fun getCreditCardsModels(): ArrayList<CreditCardModel> {
        if (creditCardsModelsCache == null) {
            val type = object : TypeToken<ArrayList<CreditCardModel>?>() {}.type
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_credit_cards_model_list)
            creditCardsModelsCache = Gson().fromJson(jsonArray, type) ?: ArrayList()
        }
        return creditCardsModelsCache ?: ArrayList()
    }

    fun getCurrentSelectedMultiTicketsList(): ArrayList<MultiTicket> {
        return currentSelectedMultiTickets
    }

    /**
     * The default JSON is used when the key is absent. If the stored value parses to null, as when
     * null was saved, the default is parsed again instead.
     */
    fun getDebugLocationModel(): LocationModel {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val defaultModel = "{\"lat\":59.9194303651447,\"long\":10.75283880547771}"
        val model = pref.getString(
            App.context.getString(R.string.pref_key_debug_location),
            defaultModel
        )
        return Gson().fromJson<LocationModel>(model, LocationModel::class.java)
            ?: Gson().fromJson<LocationModel>(defaultModel, LocationModel::class.java)
    }

    fun getEnableGingerPayLocally(): Boolean? {
        return enableGingerPayLocallyCache
    }

    /**
     * Rebuilds the list on each call. isGingerPayEnabled is checked once per card. For example,
     * with Ginger disabled and the cards [card with another provider, Ginger card], the result is
     * the first card only.
     */
    @Synchronized
    fun getFilteredCreditCards(): ArrayList<CreditCard> {
        val filteredCards: ArrayList<CreditCard> = ArrayList()
        for (card in getCreditCardEntities()) {
            if (!isGingerPayEnabled() && card.paymentProvider == PaymentProvider.Ginger){
                continue
            }
            filteredCards.add(card)
        }
        return filteredCards
    }

    /**
     * Reads true until setFirstInitPaymentMethod stores a value.
     */
    fun getFirstInitPaymentMethod(): Boolean {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        return pref.getBoolean(
            App.context.getString(R.string.pref_first_init_payment_method),
            true
        )
    }

    fun getFontBiggerThanDefault():Boolean{
        return fontBiggerThanDefault
    }

    fun getFontScale():Float {
        return fontScaleCache
    }

    fun getInAppReviewInitiated():Boolean {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        return pref.getBoolean(
            App.context.getString(R.string.pref_key_in_app_review_initiated),
            false
        )
    }

    fun getLastSearchableDate():Long {
        return lastSearchableDateCache
    }

    /**
     * An empty preference yields null. A stored JSON null also parses to null. In both cases the
     * cache stays null, so storage is read again on the next call.
     */
    fun getLastSelectedTicketType(): TicketType? {
        if (lastSelectedTicketTypeCache == null) {
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_last_saved_selected_ticket_type)
            lastSelectedTicketTypeCache = if (!TextUtils.isEmpty(jsonArray)) Gson().fromJson<TicketType>(
                jsonArray,
                TicketType::class.java
            ) else null
        }
        return lastSelectedTicketTypeCache
    }

    /**
     * Plain preference that reads 0 until a time is stored.
     */
    fun getLastTimeShownReviewDialog():Long {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        return pref.getLong(
            App.context.getString(R.string.pref_key_last_time_shown_review_dialog),
            0
        )
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    fun getMockSessionToken(): String? {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        return pref.getString(App.context.getString(R.string.pref_key_mock_session), "")
    }

    /**
     * Parsed from the encrypted preference on every call. An empty value gives null.
     */
    fun getMockedSessionModel(): MockedSessionModel? {
        val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_mocked_session_model)
        return if (!TextUtils.isEmpty(jsonArray)) {
            Gson().fromJson(jsonArray, MockedSessionModel::class.java)
        } else {
            null
        }
    }

    /**
     * Falls back to RemoteConfigConstants.defaultNumericFlagsConfig only when nothing is stored.
     * Once setNumericConfig has run, the stored map already contains every default key.
     */
    fun getNumericConfig(): HashMap<String, Int> {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val jsonModel = pref.getString(App.context.getString(R.string.pref_key_numeric_config), null)
        val token = object : TypeToken<HashMap<String, Int>?>() {}
        return Gson().fromJson(jsonModel, token.type)
            ?: RemoteConfigConstants.defaultNumericFlagsConfig
    }

    /**
     * Parses the pref_key_user value with UserDeserializer registered for this class. An empty
     * value caches a default-constructed user.
     */
    fun getOldUser(): no.jalderex.jalderex.entities.User {
        if (oldUserCache == null) {
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_user)
            val gson = GsonBuilder()
                .registerTypeAdapter(no.jalderex.jalderex.entities.User::class.java, UserDeserializer())
                .create()
            oldUserCache = if (!TextUtils.isEmpty(jsonArray)) gson.fromJson(
                jsonArray,
                no.jalderex.jalderex.entities.User::class.java
            ) else no.jalderex.jalderex.entities.User()
        }
        return oldUserCache ?: no.jalderex.jalderex.entities.User()
    }

    /**
     * Returns the cached list itself, so the save and remove methods below mutate it and then
     * persist it. A missing preference becomes a cached empty list.
     */
    @Synchronized
    fun getPaidTransactionIds():ArrayList<String> {
        if (paidTransactionIdsCache == null) {
            val type = object : TypeToken<ArrayList<String?>?>() {}.type
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_transaction_id_list)
            paidTransactionIdsCache = Gson().fromJson(jsonArray, type) ?: ArrayList()
        }
        return paidTransactionIdsCache ?: ArrayList()
    }

    /**
     * Empty storage gives null and the cache stays null. A null model saved by
     * savePaymentMethodModel is stored as the JSON literal null, which also parses to null.
     */
    fun getPaymentMethodModel(): PaymentMethodModel? {
        if (paymentMethodModelCache == null) {
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_chosen_payment_method_model)
            paymentMethodModelCache = if (!TextUtils.isEmpty(jsonArray)) Gson().fromJson<PaymentMethodModel>(
                jsonArray,
                PaymentMethodModel::class.java
            ) else null
        }
        return paymentMethodModelCache
    }

    @Synchronized
    fun getPreparedTransactionIds(): ArrayList<String> {
        if (preparedTransactionIdsCache == null) {
            val type = object : TypeToken<ArrayList<String?>?>() {}.type
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_prepared_transaction_id_list)
            preparedTransactionIdsCache = Gson().fromJson<ArrayList<String>>(jsonArray, type) ?: ArrayList()
        }
        return preparedTransactionIdsCache ?: ArrayList()
    }

    /**
     * Follows the same pattern as getAvailablePaymentMethods: it loads through the setter, which
     * writes the value back, and repeats while the result is null.
     */
    fun getPromotedPaymentMethods(): ArrayList<String>? {
        if (promotedPaymentMethods == null) {
            val type = object : TypeToken<ArrayList<String?>?>() {}.type
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_promoted_payment_methods_list)
            this.setPromotedPaymentMethods(Gson().fromJson(jsonArray, type))
        }
        return promotedPaymentMethods
    }

    /**
     * Falls back to RemoteConfigConstants.defaultBoolFlagsConfig only when the key is absent.
     */
    fun getRemoteConfig(): HashMap<String, Boolean> {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val jsonModel = pref.getString(App.context.getString(R.string.pref_key_remote_config), null)
        val token = object : TypeToken<HashMap<String, Boolean>?>() {}
        return Gson().fromJson(jsonModel, token.type)
            ?: RemoteConfigConstants.defaultBoolFlagsConfig
    }

    /**
     * Routes are stored as pairs of station identifiers and resolved against the current stations
     * list. For example, the stored pairs (A,B) and (A,X), with no station X, give one route, A to
     * B. Pairs whose stations are missing are dropped. The result is cached even when empty.
     */
    fun getSavedTravelRoutes(): ArrayList<TravelRoute>? {
        if (savedTravelRoutesCache == null) {
            val type = object : TypeToken<ArrayList<Pair<String, String>?>?>() {}.type
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_saved_travel_routes)
            val list = Gson().fromJson<ArrayList<Pair<String, String>>?>(jsonArray, type)
            val newList = ArrayList<TravelRoute>()
            if (list != null) {
                for (travel in list) {
                    val fromStation =
                        getTicketTypesContainer().stationsList.firstOrNull { e: Station? -> e?.stationIdentifier == travel.first }
                    val toStation =
                        getTicketTypesContainer().stationsList.firstOrNull { e: Station? -> e?.stationIdentifier == travel.second }
                    if (fromStation != null && toStation != null) {
                        newList.add(TravelRoute(fromStation, toStation))
                    }
                }
            }
            savedTravelRoutesCache = newList
        }
        return savedTravelRoutesCache
    }

    fun getShouldShowAddCardAfterRegistered():Boolean {
        return shouldShowAddCardAfterRegisteredCache
    }

    fun getTicketTypesContainer(): TicketTypesContainer {
        return ticketTypesContainerPrivate
    }

    fun getTickets():ArrayList<Ticket> {
        if (ticketsCache == null) {
            val type = object : TypeToken<ArrayList<Ticket?>?>() {}.type
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_ticket_list)
            ticketsCache = Gson().fromJson(jsonArray, type)
        }
        return ticketsCache ?: ArrayList()
    }

    /**
     * Blocks on a worker thread for the Room read. With no stored user, the cache stays null, a
     * new User is returned, and the database is queried again on the next call.
     */
    fun getUser(): User {
        if (userCache == null) {
            userCache = AppUtils.runOnWorker { fetchUserFromDatabase() }
        }
        return userCache ?: User()
    }

    /**
     * True as soon as one pass of the given type has one or more validations. An empty list gives
     * false.
     */
    fun hasStoredEmployeePassOfTicketType(ticketType: TicketType, tickets: List<braroZa.room.entity.Ticket>): Boolean {
        for (ticket in tickets) {
            if (ticket.isPass && (ticket.ticketTypeId == ticketType.ticketTypeIdentifier)) {
                if (ticket.numberOfValidations >= 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Both encrypted stop preferences must be non-empty. Only their raw strings are checked, not
     * whether they parse.
     */
    fun hasStoredStops(): Boolean {
        return !TextUtils.isEmpty(
            EncPrefUtil.decryptStringPref(
                App.context,
                R.string.pref_key_chosen_from_stop
            )
        ) && !TextUtils.isEmpty(EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_chosen_to_stop))
    }

    fun hasUserAcceptedTermsOfUse(): Boolean {
        return isApplicationRegistered() && getUser().hasUserAcceptedTermsOfUse
    }

    /**
     * An appId of 0 counts as unregistered.
     */
    fun isApplicationRegistered(): Boolean {
        return getUser().appId != 0
    }

    fun isDeleteProfileInProgress(): Boolean {
        return deleteProfileInProgress
    }

    fun isDidLeaveApplicationForPlayStore(): Boolean {
        return didLeaveApplicationForPlayStore
    }

    fun isGingerPayEnabled(): Boolean {
        // A locally set override only applies to debug or sideloaded builds
        if (AppUtils.isDebugBuildOrInstalledFromPackageInstaller(App.context) && enableGingerPayLocallyCache != null){
            return enableGingerPayLocallyCache == true
        } else {
            // A missing key and a stored false both give false. The map comes from
            // getRemoteConfig, so defaults apply when nothing is stored.
            return getRemoteConfig()["0899\u00a7GingerpayEnabled"] == true
        }
    }

    fun isUserFullyRegistered(): Boolean {
        return isApplicationRegistered() && getUser().hasCompletedProfileSetup
    }

    /**
     * Only the first card flagged as default becomes the selected payment method. If no card is
     * flagged, nothing is saved.
     */
    fun migrateDefaultCardToPaymentMethod(){
        val paymentCards = getPaymentCards()
        if (paymentCards.isNotEmpty()){
            for (card in paymentCards){
                if (card.defaultCard){
                    savePaymentMethodModel(PaymentMethodModel(PaymentMethod.CreditCard, card.cardRegistrationId))
                    break
                }
            }
        }
    }

    /**
     * Each card is appended through addCreditCardModel, which rewrites the whole list every time,
     * so n cards cause n writes. Running this twice appends the same cards again.
     */
    fun movePaymentCardModelToCreditCardModel(){
        val ccLists = instance.getPaymentCards()
        if (ccLists.size > 0){
            for (i in ccLists.indices){
                addCreditCardModel(
                    CreditCardModel(
                        ccLists[i].registerStatus,
                        ccLists[i].maskedNumber,
                        ccLists[i].validDate,
                        ccLists[i].type,
                        ccLists[i].defaultCard,
                        ccLists[i].cardRegistrationId
                    )
                )
            }
        }
    }

    /**
     * A missing preference becomes a cached empty list.
     */
    @Synchronized
    fun getPaymentCards(): ArrayList<PaymentCard> {
        if (paymentCards == null) {
            val type = object : TypeToken<ArrayList<PaymentCard?>?>() {}.type
            val jsonArray = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_credit_cards_list)
            paymentCards = Gson().fromJson(jsonArray, type) ?: ArrayList()
        }
        return paymentCards ?: ArrayList()
    }

    /**
     * The empty list is assigned before the database fill. If the worker read throws, the field
     * stays an empty, non-null list and is not reloaded. The mutators below change only this list,
     * not the database.
     */
    @Synchronized
    fun getCreditCardEntities(): ArrayList<CreditCard> {
        if (creditCardEntities == null) {
            creditCardEntities = ArrayList();
            creditCardEntities!!.addAll(AppUtils.runOnWorker { fetchCreditCardsFromDatabase(this) })
        }
        return creditCardEntities ?: ArrayList()
    }

    /**
     * Matches by stationIdentifier against the container's stations list. A null argument, or no
     * match, returns the argument itself.
     */
    fun findMatchingStation(station: Station?): Station? {
        if (station != null) {
            for (station1 in getTicketTypesContainer().stationsList) {
                if (station1?.stationIdentifier == station.stationIdentifier) {
                    return station1
                }
            }
        }
        return station
    }

    /**
     * Blocks until the worker finishes both the in-memory reset and the database delete.
     */
    fun removeAllCreditCards() {
        AppUtils.runOnWorker {
            deleteAllCreditCardsFromDatabase(this)
        }
    }

    /**
     * Changes only the cached entity list. Nothing is persisted here.
     */
    fun removeAllGingerCreditCards() {
        getCreditCardEntities().removeAll { card -> isGingerPayCard(card) }
    }

    /**
     * Keeps tickets that have no employee pass, and those whose employeePass.privilegeType equals
     * 2. Every other employee pass is removed from the cache and the stored list.
     */
    fun removeAllRegularPasses(){
        val allTickets = getTickets()
        val ticketsToKeep = ArrayList<Ticket>()
        for (ticket in allTickets){
            if (!ticket.hasEmployeePass()){
                ticketsToKeep.add(ticket)
            } else if (ticket.employeePass.privilegeType == 2) {
                ticketsToKeep.add(ticket)
            }
        }
        updateTicketsInStorage(ticketsToKeep)
    }

    /**
     * The position must be within the cached list. The change is not persisted.
     */
    fun removeNewCreditCardAtPosition(position: Int){
        getCreditCardEntities().removeAt(position)
    }

    /**
     * Removes the first equal id. A null id, or one not in the list, leaves the list unchanged,
     * but it is still rewritten.
     */
    fun removePreparedTransactionIdToStoredList(transactionIdToRemove:String?) {
        val prepList = getPreparedTransactionIds()
        prepList.remove(transactionIdToRemove)
        saveListPref(
            R.string.pref_key_prepared_transaction_id_list,
            prepList,
            String::class.java
        )
    }

    fun removeTransactionIdFromStoredList(transactionIdToRemove:String?) {
        val list = getPaidTransactionIds()
        list.remove(transactionIdToRemove)
        saveListPref(R.string.pref_key_transaction_id_list, list, String::class.java)
    }

    /**
     * Makes three separate blocking worker reads. Runs from init, and can be called again to
     * rebuild the container from Room. Caches derived from it, such as saved travel routes, are
     * not refreshed.
     */
    fun initTicketTypesContainer(){
        val ticketTypes = AppUtils.runOnWorker { fetchTicketTypesFromDatabase(this) } as ArrayList<TicketType>
        val stations = AppUtils.runOnWorker { fetchStationsFromDatabase(this) } as ArrayList<Station>
        val prices = AppUtils.runOnWorker { fetchPricesFromDatabase(this) } as ArrayList<braroZa.room.entity.Price>
        ticketTypesContainerPrivate = TicketTypesContainer(ticketTypes, stations, prices)
    }

    /**
     * Stored encrypted as a JSON array of strings. A null list becomes the literal null.
     */
    fun saveAndroidVendorList(androidVendorList: ArrayList<String?>?) {
        saveListPref(
            R.string.pref_key_androidVendorList, androidVendorList,
            String::class.java
        )
    }

    /**
     * Uses AppAuth's own JSON form, which getAuthState reverses with jsonDeserialize.
     */
    fun saveAuthState(authState: AuthState) {
        saveEncryptedString(
            R.string.pref_key_authorization_auth_state,
            authState.jsonSerializeString()
        )
    }
    
    fun saveBrandsWithoutGooglePlay(brandsWithoutGooglePlayList: ArrayList<String?>?) {
        saveListPref(
            R.string.pref_key_brandsWithoutGooglePlay,
            brandsWithoutGooglePlayList,
            String::class.java
        )
    }

    /**
     * Does nothing when the new station has the same identifier as the current from station.
     * Otherwise it sets the other end using the rule below and persists both ends. For example,
     * choosing a station whose identifier is not "GAR" sets the to end to airportStation. Choosing
     * the "GAR" station moves the old from station to the to end, which may be null.
     */
    fun saveChosenFromStation(station: Station) {
        if (!(getChosenFromStation() != null && station.stationIdentifier == getChosenFromStation()?.stationIdentifier)) {
            val oldChosenFromStation = getChosenFromStation()
            this.chosenFromStationCache = station
            // Away from the airport the other end becomes the airport; from the airport the stations swap
            chosenToStationCache = if (station.stationIdentifier != "GAR") TicketTypesContainer.airportStation else oldChosenFromStation
            saveEncryptedString(
                R.string.pref_key_chosen_from_stop,
                Gson().toJson(getChosenFromStation())
            )
            saveEncryptedString(
                R.string.pref_key_chosen_to_stop,
                Gson().toJson(getChosenToStation())
            )
        }
    }

    /**
     * Mirrors saveChosenFromStation with the ends reversed: choosing the to station sets the from
     * end by the same "GAR" rule.
     */
    fun saveChosenToStation(station: Station) {
        if (!(getChosenToStation() != null && station.stationIdentifier == getChosenToStation()?.stationIdentifier)) {
            val oldChosenToStation = getChosenToStation()
            this.chosenToStationCache = station
            chosenFromStationCache = if (station.stationIdentifier != "GAR") TicketTypesContainer.airportStation else oldChosenToStation
            saveEncryptedString(
                R.string.pref_key_chosen_from_stop,
                Gson().toJson(getChosenFromStation())
            )
            saveEncryptedString(
                R.string.pref_key_chosen_to_stop,
                Gson().toJson(getChosenToStation())
            )
        }
    }

    /**
     * Adds to the in-memory list only. Neither Room nor preferences are written.
     */
    fun saveCreditCard(paymentCard:CreditCard){
        getCreditCardEntities().add(paymentCard)
    }
    

    /**
     * Keeps the caller's list object. Later clears and mutations affect the caller's copy.
     */
    fun saveCurrentSelectedMultiTicket(list: ArrayList<MultiTicket>) {
        currentSelectedMultiTickets = list;
    }
    
    /**
     * Kept in memory only, and read back by getLastSearchableDate.
     */
    fun saveLastSearchableDate(lastSearchableDate: Long) {
        this.lastSearchableDateCache = lastSearchableDate
    }
    
    /**
     * Updates the cache and the encrypted preference together. A null model is stored as the JSON
     * literal null.
     */
    fun savePaymentMethodModel(paymentMethodModel: PaymentMethodModel?) {
        this.paymentMethodModelCache = paymentMethodModel
        saveEncryptedString(
            R.string.pref_key_chosen_payment_method_model,
            Gson().toJson(paymentMethodModel)
        )
    }

    /**
     * A null id is ignored and nothing is written. Duplicate ids are appended.
     */
    fun savePreparedTransactionIdToStoredList(transactionId: String?) {
        val prepList = getPreparedTransactionIds()
        if (transactionId != null) {
            prepList.add(transactionId)
            saveListPref(
                R.string.pref_key_prepared_transaction_id_list,
                prepList,
                String::class.java
            )
        }
    }

    /**
     * Replaces the container in memory only. Cached saved travel routes keep their old station
     * objects.
     */
    fun saveTicketTypesDataObject(data: TicketTypesContainer) {
        ticketTypesContainerPrivate = data
    }
    
    /**
     * Appends without checking for duplicates, then rewrites the whole list.
     */
    fun saveTransactionIdToStoredList(transactionId: String) {
        val list = getPaidTransactionIds()
        list.add(transactionId);
        saveListPref(R.string.pref_key_transaction_id_list, list, String::class.java)
    }

    /**
     * Puts the new route first, drops later repeats by concatenated identifiers, keeps the first
     * two, and stores them as identifier pairs. For example, adding A→B to the stored routes [C→D,
     * A→B] gives [A→B, C→D, A→B], which becomes [A→B, C→D].
     */
    fun saveTravelRoute(travelRoute: TravelRoute) {
        Timber.d("Travel route saved: " + travelRoute.fromStation.stationIdentifier + " -> " + travelRoute.toStation.stationIdentifier)
        val newList = mutableListOf<TravelRoute>(travelRoute)
        newList.addAll(getSavedTravelRoutes() ?: emptyList())
        // filtered unique travel routes
        val uniqueTravelRoutes = HashSet<String>()
        val uniqueList = ArrayList<TravelRoute>()
        for (route in newList) {
            if (uniqueTravelRoutes.add(route.fromStation.stationIdentifier + route.toStation.stationIdentifier)) {
                uniqueList.add(route)
            }
        }
        val threeTravels = ArrayList<TravelRoute>()
        threeTravels.addAll(uniqueList.take(2))
        val newEncodedList = ArrayList<Pair<String, String>>(threeTravels.size)
        for (route in threeTravels) {
            newEncodedList.add(Pair(route.fromStation.stationIdentifier, route.toStation.stationIdentifier))
        }
        saveListPref(
            R.string.pref_key_saved_travel_routes,
            newEncodedList,
            Pair::class.java
        )
        savedTravelRoutesCache = threeTravels
    }

    /**
     * The registration form state; null is stored as the JSON literal null and read back as null.
     */
    fun saveRegistrationInfo(registration: Registration?) {
        saveEncryptedString(R.string.pref_key_registration_register_info, Gson().toJson(registration))
    }

    /**
     * Decrypts and parses on every access, with no cache. An absent value parses to null.
     */
    @get:JvmName("registrationInfoOf") val registrationInfo: Registration?
        get() = Gson().fromJson(
            EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_registration_register_info),
            Registration::class.java
        )

    /**
     * Updates memory only. clearUserDataExceptAppId does the database insert separately.
     */
    fun saveUser(user: User?) {
        this.userCache = user
    }

    /**
     * Written asynchronously with apply. getAppStartTime sees the new value at once, through the
     * same SharedPreferences instance.
     */
    fun setAppStartTime(time: Long) {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val editor = pref.edit()
        editor.putLong(App.context.getString(R.string.pref_key_app_start_time), time)
        editor.apply()
    }

    /**
     * Sets the cache and persists the value, including null, as the JSON literal null.
     */
    fun setAvailablePaymentMethods(availablePaymentMethods: ArrayList<String>?) {
        this.availablePaymentMethodsCache = availablePaymentMethods
        saveListPref(
            R.string.pref_key_available_payment_methods_list,
            availablePaymentMethods, String::class.java
        )
    }

    /**
     * Memory only. Unlike saveChosenFromStation, this neither persists the value nor changes the
     * other end.
     */
    fun setChosenFromStation(station: Station?) {
        this.chosenFromStationCache = station
    }    

    /**
     * Memory only, like setChosenFromStation, for the to end.
     */
    fun setChosenToStation(station: Station?) {
        this.chosenToStationCache = station
    }

    fun setChosenToStationBuyTicketView(stationName:String?) {
        chosenToStationBuyTicketViewCache = stationName
    }

    /**
     * Plain preference. A null location is stored as null, which getDebugLocationModel replaces
     * with its default.
     */
    fun setDebugLocation(location: LocationModel?) {
        val geoJsonArray = Gson().toJson(location)
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val editor = pref.edit()
        editor.putString(App.context.getString(R.string.pref_key_debug_location), geoJsonArray)
        editor.apply()
    }

    /**
     * In-memory flag. It resets to false on a new process.
     */
    fun setDeleteProfileInProgress(inProgress: Boolean) {
        deleteProfileInProgress = inProgress
    }

    fun setDidLeaveApplicationForPlayStore() {
        didLeaveApplicationForPlayStore = true
    }

    /**
     * Only consulted by isGingerPayEnabled on debug or package-installer builds. Null defers to
     * remote config.
     */
    fun setEnableGingerPayLocally(enabled:Boolean?) {
        enableGingerPayLocallyCache = enabled
    }

    /**
     * instance is this same singleton. With no cards, nothing changes.
     */
    fun setFirstCardAsDefault() {
        if (getCreditCardEntities().isNotEmpty()) {
            instance.setDefaultCreditCard(0)
        }
    }

    fun setFirstInitPaymentMethod(value: Boolean) {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val editor = pref.edit()
        editor.putBoolean(App.context.getString(R.string.pref_first_init_payment_method), value)
        editor.apply()
    }

    /**
     * In-memory flag only. Its counterpart getFontBiggerThanDefault returns it.
     */
    fun setFontBiggerThanDefault(bigger:Boolean) {
        fontBiggerThanDefault = bigger
    }

    /**
     * In-memory only. It returns to 1 whenever the store is built again.
     */
    fun setFontScale(scale:Float) {
        fontScaleCache = scale
    }

    fun setInAppReviewInitiated(value:Boolean) {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val editor = pref.edit()
        editor.putBoolean(App.context.getString(R.string.pref_key_in_app_review_initiated), value)
        editor.apply()
    }

    /**
     * Updates the cache and the encrypted preference. A null value is stored as the JSON literal
     * null.
     */
    fun setLastSelectedTicketType(ticketType: TicketType?) {
        lastSelectedTicketTypeCache = ticketType
        saveEncryptedString(
            R.string.pref_key_last_saved_selected_ticket_type,
            Gson().toJson(ticketType)
        )
    }

    fun setLastTimeShownReviewDialog(time:Long) {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val editor = pref.edit()
        editor.putLong(App.context.getString(R.string.pref_key_last_time_shown_review_dialog), time)
        editor.apply()
    }

    /**
     * Plain, unencrypted preference. A null value removes the string, so the getter returns an
     * empty string.
     */
    fun setMockSessionToken(mockSessionToken: String?) {
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val editor = pref.edit()
        editor.putString(App.context.getString(R.string.pref_key_mock_session), mockSessionToken)
        editor.apply()
    }

    /**
     * Encrypted. A null value stores the literal null, which is non-empty, so
     * getMockedSessionModel parses it back to null.
     */
    fun setMockedSessionModel(value: MockedSessionModel?) {
        saveEncryptedString(R.string.pref_mocked_session_model, Gson().toJson(value))
    }    

    /**
     * Merges the overrides over the default map, with later entries winning. For example, defaults
     * {a:1, b:2} plus {b:5} store {a:1, b:5}.
     */
    fun setNumericConfig(remoteConfigMap: HashMap<String, Int>) {
        val jsonString = Gson().toJson(RemoteConfigConstants.defaultNumericFlagsConfig + remoteConfigMap)
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val editor = pref.edit()
        editor.putString(App.context.getString(R.string.pref_key_numeric_config), jsonString)
        editor.apply()
    }

    /**
     * Sets the cache and persists the value. A null value is stored as the literal null.
     */
    fun setPromotedPaymentMethods(promotedPaymentMethods: ArrayList<String>?) {
        this.promotedPaymentMethods = promotedPaymentMethods
        saveListPref(
            R.string.pref_key_promoted_payment_methods_list,
            promotedPaymentMethods, String::class.java
        )
    }

    /**
     * Same merge as setNumericConfig: keys from the argument replace defaults with the same key.
     */
    fun setRemoteConfig(remoteConfigMap: HashMap<String, Boolean>) {
        val jsonString = Gson().toJson(RemoteConfigConstants.defaultBoolFlagsConfig+remoteConfigMap)
        val pref = PreferenceManager.getDefaultSharedPreferences(App.context)
        val editor = pref.edit()
        editor.putString(App.context.getString(R.string.pref_key_remote_config), jsonString)
        editor.apply()
    }

    fun setShouldShowAddCardAfterRegistered(shouldShow:Boolean) {
        shouldShowAddCardAfterRegisteredCache = shouldShow
    }

    /**
     * Replaces the cache and the stored list together. A null value makes later getTickets calls
     * re-read storage and return new empty lists.
     */
    @Synchronized
    fun updateTicketsInStorage(tickets: ArrayList<Ticket>?) {
        this.ticketsCache = tickets
        saveListPref(R.string.pref_key_ticket_list, tickets, Ticket::class.java)
    }

    /**
     * Plain thread that nobody joins. Callers can reach getters before it finishes. The
     * synchronized getters then make each load run once.
     */
    fun startPreferenceLoading() {
        Thread(Runnable {
            loadStoredState(this)
        }).start()
    }
}
