/*
 * Supplies a mock implementation for each of the fifteen service properties in the factory
 * contract. The getters construct instead of caching, so two reads of one property give distinct
 * objects, and identity comparisons between reads fail. A relay taken from one read is also not
 * the relay on the next read. A caller that needs one shared instance must read the property once
 * and keep that reference.
 */
package braroZa.mocked

import braroZa.factories.IServiceFactory
import braroZa.services.IAuthenticationService
import braroZa.services.IBackgroundService
import braroZa.services.IDebugService
import braroZa.services.IInfoMessageService
import braroZa.services.ILocationService
import braroZa.services.IMinSideService
import braroZa.services.IPaymentService
import braroZa.services.IRealTimeService
import braroZa.services.IReceiptService
import braroZa.services.IRegisterService
import braroZa.services.IStationService
import braroZa.services.ISyncService
import braroZa.services.ITermsAndConditionService
import braroZa.services.ITicketService
import braroZa.services.ITravelPlannerService

// Mocked service factory.
// Every read returns a fresh mock; assignments are ignored.
class MockedServiceFactory : IServiceFactory {
    override var authenticationService: IAuthenticationService
        get() = MockedAuthenticationService()
        set(value) {}
    override var backgroundService: IBackgroundService
        get() = MockedBackgroundService()
        set(value) {}
    override var infoMessageService: IInfoMessageService
        get() = MockedInfoMessageService()
        set(value) {}
    override var locationService: ILocationService
        get() = MockedLocationService()
        set(value) {}
    override var stationService: IStationService
        get() = MockedStationService()
        set(value) {}
    override var ticketService: ITicketService
        get() = MockedTicketService()
        set(value) {}
    /**
     * Each read creates a MockedPaymentService, and its allCards list is rebuilt on every read as
     * well, so no card state survives.
     */
    override var paymentService: IPaymentService
        get() = MockedPaymentService()
        set(value) {}
    override var receiptService: IReceiptService
        get() = MockedReceiptService()
        set(value) {}
    override var travelPlannerService: ITravelPlannerService
        get() = MockedTravelPlannerService()
        set(value) {}
    override var debugService: IDebugService
        get() = MockedDebugService()
        set(value) {}
    override var minSideService: IMinSideService
        get() = MockedMinSideService()
        set(value) {}
    override var syncService: ISyncService
        get() = MockedSyncService()
        set(value) {}
    /**
     * MockedRealTimeService has no backing fields, so a new instance per read differs from the
     * last one only in identity and in the relays it creates.
     */
    override var realTimeService: IRealTimeService
        get() = MockedRealTimeService()
        set(value) {}
    override var termsAndConditionService: ITermsAndConditionService
        get() = MockedTermsAndConditionService()
        set(value) {}
    override var registerService: IRegisterService
        get() = MockedRegisterService()
        set(value) {}
}
