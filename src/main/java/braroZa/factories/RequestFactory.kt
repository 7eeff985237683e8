/*
 * Implements IRequestFactory as a singleton object. Every method builds a fresh request object
 * from its arguments and returns it typed as IRequestable. Nothing is cached or validated here:
 * arguments, nullable ones included, reach the request constructor unchanged and in the same
 * order. Callers that fetch the factory through instance can be given a different IRequestFactory
 * by assigning that field, which starts out pointing at this object. Callers that name
 * RequestFactory directly always get this implementation. Several methods build a class whose name
 * differs from the method's, so the constructor call shows what is built.
 */
package braroZa.factories

import java.util.HashMap

import braroZa.log.AlarmLevel
import braroZa.network.IRequestable
import braroZa.network.response.MinSideProfileModel
import braroZa.requests.AlarmRequest
import braroZa.requests.AuthenticatedLoginRequest
import braroZa.requests.BeginCardRegistrationRequest
import braroZa.requests.CancelCardPaymentRequest
import braroZa.requests.CancelPaymentRequest
import braroZa.requests.CaptureCardPaymentRequest
import braroZa.requests.CardPaymentDetailsRequest
import braroZa.requests.CardPaymentRequest
import braroZa.requests.CardRegistrationDetailsRequest
import braroZa.requests.CardRegistrationFinalizeRequest
import braroZa.requests.CardRegistrationRequest
import braroZa.requests.CheckCappedFareRequest
import braroZa.requests.DebugRequest
import braroZa.requests.DeleteCardRequest
import braroZa.requests.DeleteMinSideProfileRequest
import braroZa.requests.FallbackInfoMessageRequest
import braroZa.requests.FetchAcknowledgeTicketRequest
import braroZa.requests.FlightsRequest
import braroZa.requests.ForcedUpdateRequest
import braroZa.requests.FreeTicketRequest
import braroZa.requests.GetActiveTicketsRequest
import braroZa.requests.GetAllowedPaymentMethodsRequest
import braroZa.requests.GetCardListRequest
import braroZa.requests.GetImageInfoMessageRequest
import braroZa.requests.GetMinSideProfileRequest
import braroZa.requests.GetMinSideTicketsCountRequest
import braroZa.requests.GetNewCreditCardRequest
import braroZa.requests.GetPaidTicketRequest
import braroZa.requests.GetReceiptsRequest
import braroZa.requests.GetTicketTypesPricesStationsRequest
import braroZa.requests.LogOutMinSideProfileRequest
import braroZa.requests.MockedCustomSessionTokenRequest
import braroZa.requests.PrepareCardPaymentRequest
import braroZa.requests.RegisterAppVersionRequest
import braroZa.requests.RegisterApplicationRequest
import braroZa.requests.RegisterFetchedTicketRequest
import braroZa.requests.RegisterPushTokenRequest
import braroZa.requests.RemoteConfigRequest
import braroZa.requests.ResendReceiptRequest
import braroZa.requests.SearchJourneyRequest
import braroZa.requests.SendEventLoggerRequest
import braroZa.requests.TermsAndConditionsRequest
import braroZa.requests.TicketSyncRequest
import braroZa.requests.TravelPlannerRequest
import braroZa.requests.UpdateBetaFlagRequest
import braroZa.requests.UpdateMinSideEmailRequest
import braroZa.requests.UpdateMinSideProfileRequest
import braroZa.requests.UpdateUserProfileAutomaticReceiptsRequest
import braroZa.requests.UpdateUserProfileMonthlyReceiptsRequest
import braroZa.requests.UserInfoRequest
import braroZa.requests.VippsCaptureRequest
import braroZa.requests.VippsPrepareRequest
import braroZa.room.entity.PushMessage
import braroZa.room.entity.Station
import braroZa.room.entity.Ticket
import braroZa.room.entity.TicketType
import braroZa.services.MockedSessionModel
import braroZa.services.TicketsToBuy
import braroZa.viewmodels.RealtimeSearchType

/**
 * As a Kotlin object there is one shared instance, and instance is its only mutable state, so
 * reassigning it affects every caller that goes through it.
 */
object RequestFactory : IRequestFactory {

    // Replaceable factory instance, defaults to this object
    var instance : IRequestFactory = this
    /**
     * The var instance already compiles to a JVM getter named getInstance, so without this rename
     * the two would clash. Java callers call instanceOf() here, while Kotlin callers write
     * getInstance(). Both return the current value, e.g. the replacement after instance = other.
     */
    @JvmName("instanceOf") fun getInstance() = instance

    /**
     * Each method below calls a constructor, so every call yields a new request object; two calls
     * with equal arguments never share one.
     */
    override fun updateUserProfileAutomaticReceiptsRequest(automaticReceipts: Boolean) : IRequestable {
        return UpdateUserProfileAutomaticReceiptsRequest(automaticReceipts)
    }

    /**
     * cutOffDate goes to GetReceiptsRequest as given; no unit or range is checked here.
     */
    override fun getReceiptsRequest(cutOffDate: Long) : IRequestable {
        return GetReceiptsRequest(cutOffDate)
    }

    override fun deleteMinSideProfileRequest(): IRequestable {
        return DeleteMinSideProfileRequest()
    }

    override fun updateUserProfileMonthlyReceiptsRequest(monthlyReceipts: Boolean) : IRequestable {
        return UpdateUserProfileMonthlyReceiptsRequest(monthlyReceipts)
    }

    override fun logOutMinSideProfileRequest(): IRequestable {
        return LogOutMinSideProfileRequest()
    }

    /**
     * A null email is not rejected; it reaches UpdateMinSideEmailRequest as null.
     */
    override fun updateMinSideEmailRequest(email: String?): IRequestable {
        return UpdateMinSideEmailRequest(email)
    }

    override fun fallbackInfoMessageRequest(list: List<PushMessage>, cacheTag: String): IRequestable {
        return FallbackInfoMessageRequest(list, cacheTag)
    }

    /**
     * Both arguments pass through in order, and a null newProfile is forwarded rather than
     * refused.
     */
    override fun updateMinSideProfileRequest(newProfile: MinSideProfileModel?, extendedUpdate: Boolean): IRequestable {
        return UpdateMinSideProfileRequest(newProfile, extendedUpdate)
    }

    override fun getMinSideTicketsCountRequest(): IRequestable {
        return GetMinSideTicketsCountRequest()
    }

    override fun getCardPaymentDetailsRequest(orderId: String): IRequestable {
        return CardPaymentDetailsRequest(orderId)
    }

    override fun getCardRegistrationFinalizeRequest(orderId: String): IRequestable {
        return CardRegistrationFinalizeRequest(orderId)
    }

    /**
     * Takes no input, unlike getCardRegistrationFinalizeRequest and
     * getCardRegistrationDetailsRequest, which both need an orderId.
     */
    override fun beginCardRegistrationRequest(): IRequestable {
        return BeginCardRegistrationRequest()

    }

    /**
     * Despite the get prefix this builds RegisterPushTokenRequest, and a null pushToken is
     * forwarded unchanged.
     */
    override fun getPushTokenRequest(pushToken: String?): IRequestable {
        return RegisterPushTokenRequest(pushToken)
    }

    override fun getDeleteCardRequest(cardIdentifier: String): IRequestable {
        return DeleteCardRequest(cardIdentifier)
    }

    override fun getCardListRequest(): IRequestable {
        return GetCardListRequest()
    }

    override fun captureCardPaymentRequest(transactionId: String): IRequestable {
        return CaptureCardPaymentRequest(transactionId)
    }

    override fun authenticatedLoginRequest(): IRequestable {
        return AuthenticatedLoginRequest()
    }

    /**
     * Argument order is kept: oneClickPaymentId first, then ticketsToBuy.
     */
    override fun getCardPaymentRequest(oneClickPaymentId: String, ticketsToBuy: TicketsToBuy): IRequestable {
        return CardPaymentRequest(oneClickPaymentId, ticketsToBuy)
    }

    override fun cancelCardPaymentRequest(transactionId: String): IRequestable {
        return CancelCardPaymentRequest(transactionId)
    }

    override fun getCardRegistrationDetailsRequest(orderId: String): IRequestable {
        return CardRegistrationDetailsRequest(orderId)
    }

    override fun getCardRegistrationRequest(): IRequestable {
        return CardRegistrationRequest()
    }

    override fun registerApplicationRequest(): IRequestable {
        return RegisterApplicationRequest()
    }

    /**
     * requestUrl is handed to UserInfoRequest exactly as given; this method neither builds nor
     * checks the URL.
     */
    override fun getUserInfoRequest(requestUrl: String): IRequestable {
        return UserInfoRequest(requestUrl)
    }

    /**
     * The method name says get, but the object built is RegisterAppVersionRequest.
     */
    override fun getAppVersionRequest(): IRequestable {
        return RegisterAppVersionRequest()
    }

    override fun getForcedUpdateRequest(): IRequestable {
        return ForcedUpdateRequest()
    }

    override fun getMinSideProfileRequest(): IRequestable {
        return GetMinSideProfileRequest()
    }

    override fun mockedCustomSessionTokenRequest(mockSession: MockedSessionModel): IRequestable {
        return MockedCustomSessionTokenRequest(mockSession)
    }

    /**
     * Builds DebugRequest with no arguments; mockedCustomSessionTokenRequest above is the variant
     * that takes a MockedSessionModel.
     */
    override fun mockedSessionTokenRequest(): IRequestable {
        return DebugRequest()
    }

    override fun updateBetaFlagRequest(betaFlag: Boolean): IRequestable {
        return UpdateBetaFlagRequest(betaFlag)
    }

    override fun vippsCaptureRequest(transactionId: String): IRequestable {
        return VippsCaptureRequest(transactionId)
    }

    /**
     * Builds the generic CancelPaymentRequest class, whereas cancelCardPaymentRequest builds
     * CancelCardPaymentRequest; both take only a transaction id.
     */
    override fun cancelVippsPaymentRequest(transactionId: String): IRequestable {
        return CancelPaymentRequest(transactionId)
    }

    override fun vippsPrepareRequest(ticketsToBuy: TicketsToBuy): IRequestable {
        return VippsPrepareRequest(ticketsToBuy)
    }

    override fun getAllowedPaymentMethodsRequest(): IRequestable {
        return GetAllowedPaymentMethodsRequest()
    }

    /**
     * Builds PrepareCardPaymentRequest from ticketsToBuy alone; getCardPaymentRequest also takes
     * ticketsToBuy but adds a one-click payment id.
     */
    override fun prepareNetsCardPurchaseRequest(ticketsToBuy: TicketsToBuy): IRequestable {
        return PrepareCardPaymentRequest(ticketsToBuy)
    }

    override fun registerFetchTicketRequest(transactionId: String): IRequestable {
        return RegisterFetchedTicketRequest(transactionId)
    }

    /**
     * level and message pass straight to AlarmRequest, with no filtering by level here.
     */
    override fun alarmRequest(level: AlarmLevel, message: String): IRequestable {
        return AlarmRequest(level, message)
    }

    override fun freeTicketRequest(ticketsToBuy: TicketsToBuy): IRequestable {
        return FreeTicketRequest(ticketsToBuy)
    }

    override fun remoteConfigRequest(): IRequestable {
        return RemoteConfigRequest()
    }

    override fun checkCappedFareRequest(ticketTypeId: String): IRequestable {
        return CheckCappedFareRequest(ticketTypeId)
    }

    override fun resendReceiptRequest(transactionId: String): IRequestable {
        return ResendReceiptRequest(transactionId)
    }

    /**
     * Keyed by ticketGuid, whereas registerFetchTicketRequest and getPaidTicketRequest take a
     * transaction id.
     */
    override fun fetchAcknowledgeTicketRequest(ticketGuid: String): IRequestable {
        return FetchAcknowledgeTicketRequest(ticketGuid)
    }

    override fun getPaidTicketRequest(transactionId: String): IRequestable {
        return GetPaidTicketRequest(transactionId)
    }

    /**
     * The four arguments reach SearchJourneyRequest in the order received; chosenJourneyDate is a
     * Long whose unit this method does not set.
     */
    override fun searchJourneyRequest(fromStation: Station,
                                      toStation: Station,
                                      chosenJourneyDate: Long,
                                      searchType: RealtimeSearchType): IRequestable {
        return SearchJourneyRequest(fromStation, toStation, chosenJourneyDate, searchType)
    }

    /**
     * A null ticketTypes list is forwarded as null, not replaced with an empty list.
     */
    override fun getTicketTypesPricesStationsRequest(ticketTypes: List<TicketType>?, withoutAuthorization: Boolean): IRequestable {
        return GetTicketTypesPricesStationsRequest(ticketTypes, withoutAuthorization)
    }

    /**
     * The two maps are handed to SendEventLoggerRequest as they are, metadata first and request
     * parameters second.
     */
    override fun sendEvent(metaDataMap: HashMap<String, String>, requestParamsMap: HashMap<String, String>): IRequestable {
        return SendEventLoggerRequest(metaDataMap, requestParamsMap)
    }

    /**
     * The departure time string and the scrollable flag reach FlightsRequest unchanged.
     */
    override fun flightsRequest(departureTime: String, scrollable: Boolean): IRequestable {
        return FlightsRequest(departureTime, scrollable)
    }

    /**
     * agreementIndex is a nullable String and is forwarded without a default being chosen here.
     */
    override fun getTermsAndConditionsRequest(agreementIndex: String?): IRequestable {
        return TermsAndConditionsRequest(agreementIndex)
    }

    override fun getNewCreditCardRequest(transactionId: String): IRequestable {
        return GetNewCreditCardRequest(transactionId)
    }

    /**
     * departureTime, arrivalOffsetToFlight and fromStation are passed in the same order they
     * arrive, with no conversion.
     */
    override fun travelPlannerRequest(departureTime: String, arrivalOffsetToFlight: Int, fromStation: String): IRequestable {
        return TravelPlannerRequest(departureTime, arrivalOffsetToFlight, fromStation)
    }

    override fun getActiveTicketsRequest(): IRequestable {
        return GetActiveTicketsRequest()
    }

    /**
     * Builds TicketSyncRequest from the whole list, which may be empty; no ticket is filtered out
     * here.
     */
    override fun synchronizeTicketRequest(ticketList: List<Ticket>): IRequestable {
        return TicketSyncRequest(ticketList)
    }

    /**
     * The Int id goes to GetImageInfoMessageRequest without any range check.
     */
    override fun getImageInfoMessageRequest(id: Int): IRequestable {
        return GetImageInfoMessageRequest(id)
    }
}
