/*
 * Stands in for the request factory by handing back preset request objects instead of building
 * real ones from the call arguments. Each factory method ignores its parameters and returns one
 * mutable field of the companion object, so callers always get the same object for a given method
 * until someone replaces that field. Because the fields live on the companion, every instance of
 * the factory shares them. A test can assign a field before the code under test asks the factory
 * for that request. The replacement stays in place for later calls and later instances until it is
 * reassigned again.
 */
package braroZa.mocked

import braroZa.factories.IRequestFactory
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

/**
 * Holds no instance state, so creating several factories or injecting a new one per test changes
 * nothing; what a call returns depends only on the current value of the matching companion field.
 */
class MockedRequestFactory : IRequestFactory {
    /**
     * Neither map is read or kept, so empty or filled maps give the same object, and nothing about
     * the event reaches the returned request.
     */
    override fun sendEvent(
        metaDataMap: HashMap<String, String>,
        requestParamsMap: HashMap<String, String>
    ): IRequestable {
        return mockedSendEvent
    }

    /**
     * Backed by the shorter-named field mockedLogOutMinSideRequest; assign that one to change what
     * logout returns.
     */
    override fun logOutMinSideProfileRequest(): IRequestable {
        return mockedLogOutMinSideRequest
    }

    /**
     * The result is the same whether newProfile is null or not and whether extendedUpdate is true
     * or false.
     */
    override fun updateMinSideProfileRequest(
        newProfile: MinSideProfileModel?,
        extendedUpdate: Boolean
    ): IRequestable {
        return mockedUpdateMinSideProfileRequest
    }

    override fun updateMinSideEmailRequest(email: String?): IRequestable {
        return mockedUpdateMinSideEmailRequest
    }

    override fun getTermsAndConditionsRequest(agreementIndex: String?): IRequestable {
        return mockedGetTermsAndConditionsRequest
    }

    /**
     * A null list, an empty list and a full list of ticket types all return the same stored
     * object, with or without authorization.
     */
    override fun getTicketTypesPricesStationsRequest(
        ticketTypes: List<TicketType>?,
        withoutAuthorization: Boolean
    ): IRequestable {
        return mockedGetTicketTypesPricesStationsRequest
    }

    override fun getPushTokenRequest(pushToken: String?): IRequestable {
        return mockedGetPushTokenRequest
    }

    override fun getMinSideProfileRequest(): IRequestable {
        return mockedGetMinSideProfileRequest
    }

    override fun getMinSideTicketsCountRequest(): IRequestable {
        return mockedGetMinSideTicketsCountRequest
    }

    override fun registerApplicationRequest(): IRequestable {
        return mockedRegisterApplicationRequest
    }

    /**
     * The transaction id is dropped, so calls for ids "a" and "b" return the same instance, and a
     * test cannot tell the two requests apart through this factory.
     */
    override fun getNewCreditCardRequest(transactionId: String): IRequestable {
        return mockedGetNewCreditCardRequest
    }

    override fun getActiveTicketsRequest(): IRequestable {
        return mockedGetActiveTicketsRequest
    }

    override fun getPaidTicketRequest(transactionId: String): IRequestable {
        return mockedGetPaidTicketRequest
    }

    override fun fetchAcknowledgeTicketRequest(ticketGuid: String): IRequestable {
        return mockedFetchAcknowledgeTicketRequest
    }

    override fun registerFetchTicketRequest(transactionId: String): IRequestable {
        return mockedRegisterFetchTicketRequest
    }

    /**
     * The ticket list is not inspected; it is neither iterated nor stored, so its size or contents
     * make no difference.
     */
    override fun synchronizeTicketRequest(ticketList: List<Ticket>): IRequestable {
        return mockedSynchronizeTicketRequest
    }

    override fun getAppVersionRequest(): IRequestable {
        return mockedGetAppVersionRequest
    }
    
    override fun getForcedUpdateRequest(): IRequestable {
        return mockedGetForcedUpdateRequest
    }

    /**
     * Returns the plural-named field mockedResendReceiptsRequest, not a field named after this
     * method.
     */
    override fun resendReceiptRequest(transactionId: String): IRequestable {
        return mockedResendReceiptsRequest
    }

    /**
     * Any cutOffDate, including zero or a negative value, maps to the same stored receipts
     * request.
     */
    override fun getReceiptsRequest(cutOffDate: Long): IRequestable {
        return mockedGetReceiptsRequest
    }

    override fun vippsPrepareRequest(ticketsToBuy: TicketsToBuy): IRequestable {
        return mockedVippsPrepareRequest
    }

    override fun vippsCaptureRequest(transactionId: String): IRequestable {
        return mockedVippsCaptureRequest
    }

    /**
     * Vipps cancellation reads mockedCancelPaymentRequest, while card cancellation below reads its
     * own mockedCancelCardPaymentRequest, so the two can be given different objects.
     */
    override fun cancelVippsPaymentRequest(transactionId: String): IRequestable {
        return mockedCancelPaymentRequest
    }

    override fun cancelCardPaymentRequest(transactionId: String): IRequestable {
        return mockedCancelCardPaymentRequest
    }

    /**
     * Stations, date and search type are all ignored, so every journey search returns one shared
     * object regardless of route.
     */
    override fun searchJourneyRequest(
        fromStation: Station,
        toStation: Station,
        chosenJourneyDate: Long,
        searchType: RealtimeSearchType
    ): IRequestable {
        return mockedSearchJourneyRequest
    }

    override fun fallbackInfoMessageRequest(
        list: List<PushMessage>,
        cacheTag: String
    ): IRequestable {
        return mockedFallbackInfoMessageRequest
    }

    override fun getImageInfoMessageRequest(id: Int): IRequestable {
        return mockedGetImageInfoMessageRequest
    }

    override fun updateUserProfileMonthlyReceiptsRequest(monthlyReceipts: Boolean): IRequestable {
        return mockedUpdateUserProfileMonthlyReceiptsRequest
    }

    override fun updateUserProfileAutomaticReceiptsRequest(automaticReceipts: Boolean): IRequestable {
        return mockedUpdateUserProfileAutomaticReceiptsRequest
    }

    /**
     * Backed by mockedCheckCapFairRequest, whose spelling differs from the method name; the ticket
     * type id is not used.
     */
    override fun checkCappedFareRequest(ticketTypeId: String): IRequestable {
        return mockedCheckCapFairRequest
    }

    /**
     * The alarm level and message are discarded, so the returned object carries no trace of which
     * alarm was raised.
     */
    override fun alarmRequest(level: AlarmLevel, message: String): IRequestable {
        return mockedAlarmRequest
    }

    override fun prepareNetsCardPurchaseRequest(ticketsToBuy: TicketsToBuy): IRequestable {
        return mockedPrepareNetsCardPurchaseRequest
    }

    override fun beginCardRegistrationRequest(): IRequestable {
        return mockedBeginCardRegistrationRequest
    }

    override fun captureCardPaymentRequest(transactionId: String): IRequestable {
        return mockedCaptureCardPaymentRequest
    }

    override fun freeTicketRequest(ticketsToBuy: TicketsToBuy): IRequestable {
        return mockedFreeTicketRequest
    }

    override fun getAllowedPaymentMethodsRequest(): IRequestable {
        return mockedGetAllowedPaymentMethodsRequest
    }

    override fun remoteConfigRequest(): IRequestable {
        return mockedRemoteConfigRequest
    }

    /**
     * Returns mockedMockedSessionRequest, while the custom variant below has its own field, so the
     * default and custom session token calls can be stubbed separately.
     */
    override fun mockedSessionTokenRequest(): IRequestable {
        return mockedMockedSessionRequest
    }

    override fun mockedCustomSessionTokenRequest(mockSession: MockedSessionModel): IRequestable {
        return mockedCustomSessionTokenRequest
    }

    override fun updateBetaFlagRequest(betaFlag: Boolean): IRequestable {
        return mockedUpdateBetaFlagRequest
    }

    override fun flightsRequest(departureTime: String, scrollable: Boolean): IRequestable {
        return mockedFlightsRequest
    }

    /**
     * Departure time, arrival offset and station name are all unused, so any planner query returns
     * the same object.
     */
    override fun travelPlannerRequest(departureTime: String, arrivalOffsetToFlight: Int, fromStation: String): IRequestable {
        return mockedTravelPlannerRequest
    }

    override fun authenticatedLoginRequest(): IRequestable {
        return mockedAuthenticatedLoginRequest
    }

    override fun deleteMinSideProfileRequest(): IRequestable {
        return mockedDeleteMinSideProfileRequest
    }

    /**
     * The URL passed in is not consulted; whatever mockedUserInfoRequest holds at call time is
     * returned.
     */
    override fun getUserInfoRequest(requestUrl: String): IRequestable {
        return mockedUserInfoRequest
    }

    override fun getCardListRequest(): IRequestable {
        return mockedCardListRequest
    }

    override fun getCardRegistrationRequest(): IRequestable {
        return mockedCardRegistrationRequest
    }

    override fun getCardRegistrationFinalizeRequest(orderId: String): IRequestable {
        return mockedGetCardRegistrationFinalizeRequest
    }

    override fun getCardRegistrationDetailsRequest(orderId: String): IRequestable {
        return mockedGetCardRegistrationDetailsRequest
    }

    override fun getDeleteCardRequest(cardIdentifier: String): IRequestable {
        return mockedDeleteCardRequest
    }

    /**
     * Both the one-click payment id and the tickets to buy are ignored; only
     * mockedCardPaymentRequest decides the result.
     */
    override fun getCardPaymentRequest(
        oneClickPaymentId: String,
        ticketsToBuy: TicketsToBuy
    ): IRequestable {
        return mockedCardPaymentRequest
    }

    override fun getCardPaymentDetailsRequest(orderId: String): IRequestable {
        return mockedCardPaymentDetailsRequest
    }

    /**
     * Shared, process-wide state for all factory instances. Each field is a var, so a test swaps
     * behaviour by assigning a new object. Nothing here resets the fields, so a value set in one
     * test is still returned in the next unless it is assigned back. The fields are plain
     * properties with no locking.
     */
    companion object {
        /**
         * Each initializer constructs its own MockedRequestable, so no two fields start out as the
         * same object; replacing mockedAlarmRequest leaves every other field's default untouched.
         */
        var mockedAlarmRequest: IRequestable = MockedRequestable()

        var mockedCheckCapFairRequest: IRequestable =
            MockedRequestable()

        var mockedUpdateUserProfileMonthlyReceiptsRequest: IRequestable =
            MockedRequestable()

        var mockedUpdateUserProfileAutomaticReceiptsRequest: IRequestable =
            MockedRequestable()

        var mockedUpdateMinSideEmailRequest: IRequestable =
            MockedRequestable()

        var mockedUpdateMinSideProfileRequest: IRequestable =
            MockedRequestable()

        var mockedGetMinSideTicketsCountRequest: IRequestable =
            MockedRequestable()

        var mockedGetMinSideProfileRequest: IRequestable =
            MockedRequestable()

        var mockedAuthenticatedLoginRequest: IRequestable =
            MockedRequestable()

        var mockedGetForcedUpdateRequest: IRequestable =
            MockedRequestable()

        var mockedGetPushTokenRequest: IRequestable =
            MockedRequestable()

        var mockedGetTicketTypesPricesStationsRequest: IRequestable =
            MockedRequestable()

        var mockedRegisterApplicationRequest: IRequestable =
            MockedRequestable()

        var mockedGetNewCreditCardRequest: IRequestable =
            MockedRequestable()

        var mockedGetActiveTicketsRequest: IRequestable =
            MockedRequestable()

        var mockedGetPaidTicketRequest: IRequestable =
            MockedRequestable()

        var mockedFetchAcknowledgeTicketRequest: IRequestable =
            MockedRequestable()

        var mockedRegisterFetchTicketRequest: IRequestable =
            MockedRequestable()

        var mockedSynchronizeTicketRequest: IRequestable =
            MockedRequestable()

        var mockedGetReceiptsRequest: IRequestable =
            MockedRequestable()

        var mockedResendReceiptsRequest: IRequestable =
            MockedRequestable()

        var mockedGetTermsAndConditionsRequest: IRequestable =
            MockedRequestable()

        var mockedVippsPrepareRequest: IRequestable =
            MockedRequestable()

        var mockedPrepareNetsCardPurchaseRequest: IRequestable =
            MockedRequestable()

        var mockedVippsCaptureRequest: IRequestable =
            MockedRequestable()

        var mockedFreeTicketRequest: IRequestable =
            MockedRequestable()

        var mockedCancelPaymentRequest: IRequestable =
            MockedRequestable()

        var mockedCancelCardPaymentRequest: IRequestable =
            MockedRequestable()

        var mockedSearchJourneyRequest: IRequestable =
            MockedRequestable()

        var mockedFallbackInfoMessageRequest: IRequestable =
            MockedRequestable()

        var mockedGetImageInfoMessageRequest: IRequestable =
            MockedRequestable()

        var mockedGetAppVersionRequest: IRequestable =
            MockedRequestable()

        /**
         * Read by sendEvent; unlike most fields, its name has no Request suffix.
         */
        var mockedSendEvent: IRequestable =
            MockedRequestable()

        var mockedCaptureCardPaymentRequest: IRequestable =
            MockedRequestable()

        var mockedBeginCardRegistrationRequest: IRequestable =
            MockedRequestable()

        var mockedGetAllowedPaymentMethodsRequest: IRequestable =
            MockedRequestable()

        var mockedRemoteConfigRequest: IRequestable =
            MockedRequestable()

        /**
         * The doubled prefix is how this field is named; it backs mockedSessionTokenRequest.
         */
        var mockedMockedSessionRequest: IRequestable =
            MockedRequestable()

        var mockedCustomSessionTokenRequest: IRequestable =
            MockedRequestable()

        var mockedUpdateBetaFlagRequest: IRequestable =
            MockedRequestable()

        var mockedFlightsRequest: IRequestable =
            MockedRequestable()

        var mockedTravelPlannerRequest: IRequestable =
            MockedRequestable()

        var mockedDeleteMinSideProfileRequest: IRequestable =
            MockedRequestable()

        var mockedLogOutMinSideRequest: IRequestable =
            MockedRequestable()

        var mockedUserInfoRequest: IRequestable =
            MockedRequestable()

        var mockedCardListRequest: IRequestable =
            MockedRequestable()

        var mockedCardRegistrationRequest: IRequestable =
            MockedRequestable()

        var mockedGetCardRegistrationFinalizeRequest: IRequestable =
            MockedRequestable()

        var mockedGetCardRegistrationDetailsRequest: IRequestable =
            MockedRequestable()

        var mockedDeleteCardRequest: IRequestable =
            MockedRequestable()

        var mockedCardPaymentRequest: IRequestable =
            MockedRequestable()

        /**
         * Backs getCardPaymentDetailsRequest; like the rest, it keeps its value across calls until
         * reassigned.
         */
        var mockedCardPaymentDetailsRequest: IRequestable =
            MockedRequestable()
    }
}
