package braroZa.viewmodels

import android.text.format.DateUtils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.StateFlow

import braroZa.entities.JourneyModel
import braroZa.factories.ServiceFactory
import braroZa.room.entity.PushMessage
import braroZa.room.entity.Station
import braroZa.room.entity.TravelSuggestion
import braroZa.services.IBackgroundService
import braroZa.services.IRealTimeService
import braroZa.services.ITravelPlannerService
import braroZa.services.StationService
import braroZa.services.TravelPlannerServiceError
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import braroZa.utils.JalderexLocaleFormat
import braroZa.utils.PrefUtil

import no.jalderex.jalderex.uilib.compose.views.HeaderViewType
import no.jalderex.jalderex.uilib.compose.views.HeaderViewUiState

/**
 * RealTimeViewModel is responsable of controlling the store of the information of the current
 * state of the data on the real time view.
 *
 * RealTimeViewModel hereda de [ViewModel]
 * @property searchByScrollOngoing flag que mantiene el estado de carga de mas items via scroll
 * @property searchByDateOnGoing flag que mantiene el estado de carga de items por fecha
 * @property lastCombinedSearchDate ultima fecha de busqueda por el user
 * @property loadedJourneysFromArgs flag que mantiene el estado de la carga de viajes desde los argumentos
 * @property firstCellPosition posicion de la primera celda
 * @property realTimeService instancia de "IRealTimeService"
 * @property travelPlannerService instancia de "ITravelPlannerService"
 * @property backgroundService instancia de "IBackgroundService"
 * @property journeys lista de viajes
 * @property lastSearchDate ultima fecha de busqueda por el user
 * @property lastChosenDate ultima fecha elegida por el user
 * @property lastChosenTime ultima hora elegida por el user
 * @property showErrorContainer flag que mantiene el estado de la visualizacion del contenedor de error
 * @property error error del modelo realTime
 * @property currentDate fecha actual
 * @property selectedFromStation estacion inicial elegida por el usuario (el origen)
 * @property selectedToStation estacion final elegida por el usuario (el destino)
 * @property locationUpdate publish relay de Rx para manejar la actualizacion de la ubicacion del usuario
 * @property disposeSearchJourney publish relay de Rx para manejar la disposicion de la busqueda de viajes
 * @property refreshAdapterJourneys publish relay de Rx para manejar la actualizacion de la collection de viajes
 * @property remoteConstantsUpdatedAll behavior relay de Rx para manejar la actualizacion de todos los datos
 * @property myTravelSavedWithNoDisruptionRelay publish relay de Rx para manejar el guardado de un viaje sin interrupcion
 * @property myTravelSavedWithDisruptionRelay publish relay de Rx para manejar el guardado de un viaje con interrupcion
 * @property myTravelNoBestDepartureRelay publish relay de Rx para manejar el guardado de un viaje sin mejor salida
 * @property myTravelNoDepartureRelay publish relay de Rx para manejar el guardado de un viaje sin salida
 * @property bannerMsgToShow banner Pushmessage a ser mostrado
 */
class RealTimeViewModel : ViewModel() {

    var searchByScrollOngoing = false
    var searchByDateOnGoing = false
    var lastCombinedSearchDate: Long = 0

    private val realTimeService: IRealTimeService = ServiceFactory.instance.realTimeService
    private val travelPlannerService: ITravelPlannerService = ServiceFactory.instance.travelPlannerService
    private val backgroundService: IBackgroundService = ServiceFactory.instance.backgroundService

    var journeys : MutableList<JourneyModel> = arrayListOf()
        private set
    var firstCellPosition: Int = 0
    var lastSearchDate: Long = 0
    var lastChosenTime: String = ""
    var lastChosenDate: String = ""

    var loadedJourneysFromArgs = false
    var showErrorContainer: Boolean = false

    var error: Throwable? = null
    var currentDate: String? = null

    val selectedFromStation: BehaviorRelay<Station> = StationService.instance.selectedFromStation
    val selectedToStation: BehaviorRelay<Station> = StationService.instance.selectedToStation
    val locationUpdate: PublishRelay<Boolean> = StationService.instance.locationUpdate
    val disposeSearchJourney: PublishRelay<Boolean> = realTimeService.disposeSearchJourney
    val refreshAdapterJourneys: PublishRelay<Boolean> = PublishRelay.create()

    val remoteConstantsUpdatedAll: BehaviorRelay<Boolean> = backgroundService.remoteConstantsUpdatedAll

    val myTravelSavedWithNoDisruptionRelay: PublishRelay<Boolean> = PublishRelay.create()
    val myTravelSavedWithDisruptionRelay: PublishRelay<Boolean> = PublishRelay.create()
    val myTravelNoBestDepartureRelay: PublishRelay<Boolean> = PublishRelay.create()
    val myTravelNoDepartureRelay: PublishRelay<Boolean> = PublishRelay.create()

    val bannerMsgToShow: StateFlow<PushMessage> = ServiceFactory.infoMessageService.bannerMessageToShow

    var searchType: RealtimeSearchType = RealtimeSearchType.SEARCH_AND_OBSERVE

    private var pollingErrorCount = 0

    init
    {
        // storeParsedDates uses bestUTCTime, so lastCombinedSearchDate starts at the current time
        // rather than 0.
        PrefUtil.isClockKnown = false
        storeParsedDates(bestUTCTime)
    }

    // MutableState con el contenido de la vista
    private val headerViewState: MutableState<HeaderViewUiState> =
        mutableStateOf(HeaderViewUiState())

    // Getter del MutableState
    fun getHeaderViewUiState(): HeaderViewUiState = headerViewState.value

    private fun setHeaderViewUiState(headerViewUiState: HeaderViewUiState) {
        headerViewState.value = headerViewUiState
    }

    /**
     * Store parsed dates stores the time and the date obtained from a long
     * as lastChosenTime and lastChosenDate
     * @param time
     */
    private fun storeParsedDates(time: Long) {
        storeChosenDateTime(DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(time), DateTimeUtil.norwegianDateFromLongToStringFormatter(time))
    }

    /**
     * Add journeys replaces the stored journeys with the given ones that are not in the past
     * @param journeys
     * @see journeys
     * @return the journeys stored at the moment
     */
    fun addJourneys(journeys: List<JourneyModel>): List<JourneyModel> {
        // Journeys departing before bestUTCTime are dropped. The list is replaced by a new one, so
        // a list returned by an earlier call keeps its old contents.
        this.journeys = journeys.filter { isNotInPast(it.departureTime) }.toMutableList()

        updateFirstCellPosition()

        return this.journeys
    }

    /**
     * Clear journeys elimina los datos de la lista de journeys
     * @see journeys
     */
    fun clearJourneys(){
        // This clears in place, so the list last returned by addJourneys or appendDistinctJourneys
        // is emptied too.
        this.journeys.clear()
    }

    /**
     * Append distinct journeys añade los journeys a la lista y elimina los duplicados
     * con la misma hora de salida y de llegada
     * @param journeys
     * @see journeys, firstCellPosition
     * @return the distinct journeys
     */
    fun appendDistinctJourneys(journeys: List<JourneyModel>): List<JourneyModel> {

        this.journeys.addAll(journeys)

        // Only the first journey for each (departure, arrival) pair is kept. Journeys already
        // stored win over appended ones with the same times.
        val visited = HashSet<Pair<Long, Long>>()
        val distinctJourneys = mutableListOf<JourneyModel>()

        for(e in this.journeys){
            if(visited.add(Pair(e.departureTime, e.arrivalTime))) {
                distinctJourneys.add(e)
            }
        }
        this.journeys = distinctJourneys
        updateFirstCellPosition()

        return this.journeys
    }

    /**
     * Store chosen date time almacena chosenTime y chosenDate y guarda la hora y fecha combinada
     * en milisegundos en lastCombinedSearchDate
     * @param chosenTime
     * @param chosenDate
     */
    fun storeChosenDateTime(chosenTime: String, chosenDate: String) {
        try {
            lastChosenTime = chosenTime
            lastChosenDate = chosenDate
            val format = JalderexLocaleFormat("dd.MM.yyyyHH:mm").apply {
                timeZone = TimeZone.getTimeZone("Europe/Stockholm")
            }
            // Date and time are joined with no separator to match the pattern, for example
            // "dd.MM.yyyy" text followed by "HH:mm" text. Parsing uses Europe/Stockholm whatever
            // the device zone is. If parsing fails, lastChosenTime and lastChosenDate are already
            // updated, but lastCombinedSearchDate keeps its old value.
            lastCombinedSearchDate = format.parse(chosenDate + chosenTime)?.time ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Is at or after last search date comprueba si la fecha es igual o posterior a lastCombinedSearchDate
     * @param date
     * @see lastCombinedSearchDate
     * @return boolean de si esta o no en o despues de la ultima busqueda
     */
    fun isAtOrAfterLastSearchDate(date: Long) : Boolean {
        return date >= lastCombinedSearchDate
    }
    /**
     * Vuelve a filtrar los items si ya hay journeys
     * @see journeys
     */
    fun filterJourneys(){
        if(journeys.isNotEmpty()){
            setJourneysAndNotify()
        }
    }

    /**
     * Establece los Journeys disponible para el user y lo notifica
     * @param data
     * @see locationUpdate
     * @see refreshAdapterJourneys
     */
    fun setJourneysAndNotify(data: List<JourneyModel> = journeys){

        // An empty result fires locationUpdate instead of refreshAdapterJourneys.
        if(addJourneys(data).isNotEmpty()) {
            refreshAdapterJourneys.accept(true)
        } else {
            locationUpdate.accept(true)
        }
    }

    /**
     * Obtiene el mejor momento de UTC
     *
     * @return tiempo UTC
     */
    val bestUTCTime
    get() =  DateTimeManager.instance.bestUTCTimeAtTheMoment

    /**
     * Obtiene el formato tiempo de llegada del tiempo real
     *
     * @return formato tiempo de llegada
     */
    val realTimeArrivalTimeFormatted
    get() = journeys.firstOrNull()?.arrivalTimeFormatted.orEmpty()

    /**
     * Obtiene plataforma salida de tiempo real
     *
     * @return departure platform
     */
    val realTimeDeparturePlatform
    get() = journeys.firstOrNull()?.departurePlatform.orEmpty()

    /**
     * Obtiene el formato tiempo salida del tiempo real
     *
     * @return formato tiempo salida
     */
    val realTimeDepartureTimeFormatted
    get() = journeys.firstOrNull()?.run { isDepartureTimeBelowFifteenMin()?.ifEmpty { journeys.firstOrNull()?.departureTimeFormatted } }.orEmpty()

    /**
     * Devuelve el titulo del encabezado si la salida en la posicion no es hoy
     *
     * @return titulo del encabezado o vacio
     */
    fun getShouldRealTimeShowTitle(pos: Int): String {
        // A position outside the list gives an empty title. DateUtils.isToday checks against the
        // device time zone.
        val journeyStartTime: Long = journeys.getOrNull(pos)?.departureTime ?: return ""
        return if( !DateUtils.isToday(journeyStartTime)) {
            DateTimeUtil.getDepartureHeaderTitleForDate(Date(journeyStartTime))
        } else {
            ""
        }
    }


    /**
     * Actualiza posicion de la primera celda
     */
    fun updateFirstCellPosition() {
        // When no journey matches, -1 becomes 0 so the first cell is used. A backend-generated
        // empty trip counts as a match.
        firstCellPosition = when(searchType) {
            RealtimeSearchType.DATE,
            RealtimeSearchType.SEARCH_AND_OBSERVE -> {
                journeys.indexOfFirst {
                    isAtOrAfterLastSearchDate(it.departureTime)
                            ||
                            it.backendGeneratedEmptyTrip
                }.let { if(it == -1) 0 else it}
            }
            // Arrival searches compare arrival times against the chosen date instead of departure
            // times.
            RealtimeSearchType.SEARCH_BY_ARRIVAL -> {
                journeys.indexOfFirst {
                    isAtOrAfterLastSearchDate(it.arrivalTime)
                            ||
                            it.backendGeneratedEmptyTrip
                }.let { if(it == -1) 0 else it}
            }
            else -> {
                // Any other search type, such as SCROLL, points at the first journey that is not
                // in the past.
                journeys.indexOfFirst {
                    isNotInPast(it.departureTime)
                }.let { if(it == -1) 0 else it}

            }
        }
    }

    /**
     * Inicia travel planner layout
     *
     */
    fun initTravelPlannerLayout() {
        val suggestion = travelSuggestion()
        // Checks run in order. Having no suggestion wins over having no best departure, and a
        // disruption or a time change wins over a plain saved trip.
        when {
            suggestion == null -> {
                myTravelNoDepartureRelay.accept(true)
            }

            suggestion.bestDeparture == null -> {
                myTravelNoBestDepartureRelay.accept(true)
            }
            suggestion.bestDeparture?.hasDisruption == true || (suggestion.timeChanged == true) -> {
                myTravelSavedWithDisruptionRelay.accept(true)
            }
            else -> {
                myTravelSavedWithNoDisruptionRelay.accept(true)
            }
        }
    }

    /**
     * Es no en pasado
     *
     * @param departureHour
     * @return comprueba si esta en un tiempo presente o futuro
     */
    fun isNotInPast(departureHour: Long) = departureHour >= bestUTCTime

    // RealTime / Data Transactions

    /**
     * Busca los viajes de tiempo real en seguida y despues cada pollingSeconds,
     * en el hilo principal. Tras un error reintenta hasta dos veces.
     *
     * @return los viajes encontrados
     * @see  journeys
     * @see  bestUTCTime
     */
    fun pollingJourneys() : Observable<List<JourneyModel>> =
        realTimeService.run {
            // startWithItem runs the first search at once instead of after pollingSeconds. flatMap
            // does not cancel a search still running, so results are applied in the order they
            // arrive, and each one replaces journeys through addJourneys.
            Observable.interval(pollingSeconds.toLong(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .startWithItem(-1L)
                .flatMap { searchJourney(bestUTCTime, searchType).toObservable() }
                .map {
                    pollingErrorCount = 0
                    addJourneys(it)
                }
        }.retryWhen { errors ->
            errors.map { throwable ->
                    PollingZipWithParameters(throwable, ++pollingErrorCount)
                }.flatMap {
                // Errors are numbered from 1, and the count goes back to 0 after each successful
                // search. Errors 1 and 2 resubscribe after
                // pollingSeconds, and error 3 is passed on, so polling stops after two retries in
                // a row.
                if((it.index ?: 0) < 3)
                    Observable.timer(realTimeService.pollingSeconds.toLong(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                else
                    Observable.error(it.throwable ?: Throwable("pollingJourneysError"))
            }
        }.doOnSubscribe { pollingErrorCount = 0 }

    /**
     * Elimina el diseño de viaje amarillo cambiado en el tiempo
     *
     * @param suggestionId ids de sugerencia
     */
    fun removeYellowTimeChangedLayout(suggestionId : Int) {
        travelPlannerService.updateTimeChanged(false, suggestionId)
    }

    /**
     * Buscar y actualizar mi viaje
     *
     * @return completable
     */
    fun searchAndUpdateMyTravel(): Completable =
        travelPlannerService.run {
            searchAndUpdateTravel()
                .doOnComplete {
                    // Avisa del estado del viaje guardado segun la sugerencia actual
                    val suggestion = this@RealTimeViewModel.travelSuggestion()
                    // A null suggestion also lands in the null branch here, so it is reported as
                    // no best departure, not as no departure.
                    when (suggestion?.bestDeparture) {
                        null -> {
                            myTravelNoBestDepartureRelay.accept(true)
                        }
                        else -> {
                            if (suggestion.bestDeparture?.hasDisruption == true || (suggestion.timeChanged ?: false))
                                myTravelSavedWithDisruptionRelay.accept(true)
                            else
                                myTravelSavedWithNoDisruptionRelay.accept(true)
                        }
                    }
                }
                .doOnError {
                    // Only a TravelPlannerServiceError fires myTravelNoDepartureRelay. Every
                    // error, this one included, still reaches the subscriber.
                    if (it is TravelPlannerServiceError) {
                        myTravelNoDepartureRelay.accept(true)
                    }
                }
        }

    /**
     * Buscar viaje
     *
     * @param date
     */
    fun searchJourney(date: Long) : Single<List<JourneyModel>> =
        realTimeService
            .apply {
                // This block runs when searchJourney is called, not when it is subscribed. The
                // flag and dates are set even if the Single is never subscribed.
                searchByDateOnGoing = true
                // Only DATE and SEARCH_BY_ARRIVAL keep the requested date. Every other search type
                // stores 0.
                lastSearchDate = when(searchType) {
                    RealtimeSearchType.DATE,
                    RealtimeSearchType.SEARCH_BY_ARRIVAL -> {
                        date
                    }
                    else -> {
                        0
                    }
                }
                // This must run before the result reaches addJourneys. It sets
                // lastCombinedSearchDate, which updateFirstCellPosition reads.
                storeParsedDates(date)
            }
            .searchJourney(date, searchType)
            .map {
                addJourneys(it)
            }
            .doOnSuccess {
                // The flag is cleared on success, error and dispose, so an ended search never
                // leaves it set.
                searchByDateOnGoing = false
            }
            .doOnError {
                searchByDateOnGoing = false
            }
            .doOnDispose {
                searchByDateOnGoing = false
            }

    /**
     * Buscar desplazamiento de viaje
     *
     */
    fun searchJourneyWithScroll(): Single<List<JourneyModel>> =
        realTimeService
            .run {
                // In scroll search, if in search - by date -> adjust search type to Date
                // Else if in search - by arrival -> adjust search-type to SearchByArrival
                searchType = when (searchType) {
                    // Date and arrival searches keep their type while scrolling. Any other type
                    // becomes SCROLL and stays that way after this call, even when there are no
                    // journeys.
                    RealtimeSearchType.DATE -> RealtimeSearchType.DATE
                    RealtimeSearchType.SEARCH_BY_ARRIVAL -> RealtimeSearchType.SEARCH_BY_ARRIVAL
                    else -> RealtimeSearchType.SCROLL
                }
                // The next page starts at the last loaded departure. appendDistinctJourneys drops
                // the overlapping entries. With no journeys the block yields null and the caller
                // gets RealTimeViewModelError.
                journeys.lastOrNull()?.let {
                    searchByScrollOngoing = true
                    searchJourney(it.departureTime , searchType)
                        .map {
                            appendDistinctJourneys(it)
                        }
                        .doOnSuccess {
                            searchByScrollOngoing = false
                        }
                        .doOnError {
                            searchByScrollOngoing = false
                        }
                        .doOnDispose {
                            searchByScrollOngoing = false
                        }
                }
            } ?: Single.error(RealTimeViewModelError(0, "", ""))

    /**
     * Establecer el texto de notificación
     *
     * @param notificationText
     * @param contentDesc
     */
    fun setNotificationText(notificationText: String, contentDesc: String) {
        setHeaderViewUiState(getHeaderViewUiState().copy(
            viewType = HeaderViewType.NOTIFICATION,
            notificationText = notificationText,
            contentDesc = contentDesc))
    }

    /**
     * Establecer el texto del título
     *
     * @param titleText
     */
    fun setTitleText(titleText: String) {
        setHeaderViewUiState(getHeaderViewUiState().copy(
            viewType = HeaderViewType.TITLE,
            titleText = titleText,
            contentDesc = titleText))
    }

    /**
     * Sincroniza el archivo de tickets
     *
     */
    fun syncTicketArchive() {
        // Tickets are only synced for a user who is authorized and fully registered.
        if (ServiceFactory.authenticationService.isUserAuthorizedAndFullyRegistered) {
            ServiceFactory.syncService.syncTicketArchiveWithInterval()
        }
    }

    /**
     * Filtra la alternativa
     *
     * @param isGoingToExpand
     * @return la alternativa de alternar los filtrados en una vista en linea real
     */
    fun toggleFilterForRealTimeView(isGoingToExpand: Boolean) =  if (isGoingToExpand)
        /**
         * Expanded shows every stored journey. Collapsed shows at most two upcoming journeys that
         * are not backend-generated empty trips.
         */
        journeys
    else
        journeys
            .filter { isNotInPast(it.departureTime) && it.backendGeneratedEmptyTrip.not() }
            .take(2)

    /**
     * Construye el texto de la fecha del botón de fecha.
     *
     * @param suggestion
     * @return el formato del texto a mostrar de itinerary en el widget del viaje
     */
    fun travelPlannerButtonDate(suggestion: TravelSuggestion) =
        DateTimeUtil.getDepartureHeaderTitleForDate(Date(suggestion.bestDeparture?.departureTime ?: 0)) +
                " ${if (Locale.getDefault().language == "nb") "kl" else "at"} "+
                DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(suggestion.bestDeparture?.departureTime ?: 0).substring(11,16)

    fun travelSuggestion() =
        travelPlannerService.travelSuggestion

    /**
     * Actualizar las estaciones
     *
     * @param station
     * @param isFrom
     * @return el update de las estaciones que se van a tomar del usuario con la ruta escogida
     */
    fun updateStations(
        station : Station,
        isFrom : Boolean
    ) {
        // saveTravelRoute reads the stations from stationService after updateSelectedStation has
        // run.
        realTimeService.run {
            updateSelectedStation(station, isFrom)
            saveTravelRoute(ServiceFactory.stationService.fromStation, ServiceFactory.stationService.toStation)
        }
    }



}
