/*
 * Declares how network requests are built. Each method takes the values one call needs and returns
 * it as an IRequestable, so callers depend on this interface instead of on the concrete request
 * classes. RequestFactory implements it by constructing one request object per call. Its
 * replaceable instance lets another implementation be swapped in behind the same methods. Nothing
 * in the interface sends a request or keeps state between calls.
 */
package braroZa.factories

import java.util.HashMap

import braroZa.log.AlarmLevel
import braroZa.network.IRequestable
import braroZa.network.response.MinSideProfileModel
import braroZa.room.entity.PushMessage
import braroZa.room.entity.Station
import braroZa.room.entity.Ticket
import braroZa.room.entity.TicketType
import braroZa.services.MockedSessionModel
import braroZa.services.TicketsToBuy
import braroZa.viewmodels.RealtimeSearchType

/**  (eingl. factory = fabrikk),
 * creational pattern
 */
interface IRequestFactory {
    /**
     * Takes push messages the caller already holds plus a cache tag; RequestFactory hands both
     * straight to FallbackInfoMessageRequest.
     */
    fun fallbackInfoMessageRequest(list: List<PushMessage>, cacheTag: String): IRequestable
    fun getImageInfoMessageRequest(id: Int): IRequestable
    fun updateUserProfileMonthlyReceiptsRequest(monthlyReceipts: Boolean): IRequestable
    fun updateUserProfileAutomaticReceiptsRequest(automaticReceipts: Boolean): IRequestable
    /**
     * cutOffDate is a bare Long: the contract fixes no unit or range, and the shown implementation
     * forwards it untouched.
     */
    fun getReceiptsRequest(cutOffDate: Long): IRequestable
    fun alarmRequest(level: AlarmLevel, message: String): IRequestable
    fun logOutMinSideProfileRequest(): IRequestable
    fun deleteMinSideProfileRequest(): IRequestable
    /**
     * newProfile may be null and is passed on as is; what extendedUpdate changes is left to
     * UpdateMinSideProfileRequest.
     */
    fun updateMinSideProfileRequest(newProfile: MinSideProfileModel?, extendedUpdate: Boolean): IRequestable
    fun updateMinSideEmailRequest(email: String?): IRequestable
    fun getMinSideProfileRequest(): IRequestable
    fun getMinSideTicketsCountRequest(): IRequestable
    fun getCardPaymentDetailsRequest(orderId: String): IRequestable
    fun getCardRegistrationFinalizeRequest(orderId: String): IRequestable
    fun beginCardRegistrationRequest(): IRequestable
    fun getDeleteCardRequest(cardIdentifier: String): IRequestable
    fun getCardListRequest(): IRequestable
    fun captureCardPaymentRequest(transactionId: String): IRequestable
    /**
     * Needs both a one-click payment id and the tickets being bought; the shown implementation
     * checks neither.
     */
    fun getCardPaymentRequest(oneClickPaymentId: String, ticketsToBuy: TicketsToBuy): IRequestable
    fun getCardRegistrationRequest(): IRequestable
    fun cancelCardPaymentRequest(transactionId: String): IRequestable
    fun getCardRegistrationDetailsRequest(orderId: String): IRequestable
    fun registerApplicationRequest(): IRequestable
    fun getUserInfoRequest(requestUrl: String): IRequestable
    fun getAppVersionRequest(): IRequestable
    fun getForcedUpdateRequest(): IRequestable
    /**
     * One of two mocked-session variants: this one carries a caller-built MockedSessionModel,
     * while mockedSessionTokenRequest below takes no input.
     */
    fun mockedCustomSessionTokenRequest(mockSession: MockedSessionModel): IRequestable
    fun mockedSessionTokenRequest(): IRequestable
    fun updateBetaFlagRequest(betaFlag: Boolean): IRequestable
    fun vippsCaptureRequest(transactionId: String): IRequestable
    fun vippsPrepareRequest(ticketsToBuy: TicketsToBuy): IRequestable
    fun cancelVippsPaymentRequest(transactionId: String): IRequestable
    fun prepareNetsCardPurchaseRequest(ticketsToBuy: TicketsToBuy): IRequestable
    fun getAllowedPaymentMethodsRequest(): IRequestable
    fun freeTicketRequest(ticketsToBuy: TicketsToBuy): IRequestable
    fun checkCappedFareRequest(ticketTypeId: String): IRequestable
    fun resendReceiptRequest(transactionId: String): IRequestable
    fun remoteConfigRequest(): IRequestable
    fun getPaidTicketRequest(transactionId: String): IRequestable
    /**
     * Both maps are typed as java.util.HashMap, so Kotlin callers must pass that concrete type
     * rather than a read-only Map.
     */
    fun sendEvent(metaDataMap: HashMap<String, String>, requestParamsMap: HashMap<String, String>): IRequestable
    fun flightsRequest(departureTime: String, scrollable: Boolean): IRequestable
    fun getTermsAndConditionsRequest(agreementIndex: String?): IRequestable
    fun getPushTokenRequest(pushToken: String?): IRequestable
    /**
     * departureTime arrives as a String and arrivalOffsetToFlight as an Int; this contract sets no
     * format or unit for either.
     */
    fun travelPlannerRequest(departureTime: String, arrivalOffsetToFlight: Int, fromStation: String): IRequestable
    fun authenticatedLoginRequest(): IRequestable
    fun registerFetchTicketRequest(transactionId: String): IRequestable
    fun fetchAcknowledgeTicketRequest(ticketGuid: String): IRequestable
    fun searchJourneyRequest(fromStation: Station, toStation: Station, chosenJourneyDate: Long, searchType: RealtimeSearchType): IRequestable
    /**
     * ticketTypes may be null; withoutAuthorization is only a flag passed through to the built
     * request.
     */
    fun getTicketTypesPricesStationsRequest(ticketTypes: List<TicketType>?, withoutAuthorization: Boolean): IRequestable
    fun getNewCreditCardRequest(transactionId: String): IRequestable
    fun getActiveTicketsRequest(): IRequestable
    fun synchronizeTicketRequest(ticketList: List<Ticket>): IRequestable
}
