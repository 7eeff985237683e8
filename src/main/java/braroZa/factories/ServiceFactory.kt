/*
 * Supplies every service the app uses through one object that implements IServiceFactory. Each
 * property getter looks its service up again on every read. Most return the service's shared
 * instance, while receiptService and termsAndConditionService build a new object on every read.
 * Callers that reach the factory through instanceOf() can be pointed at another IServiceFactory by
 * reassigning instance.
 */
package braroZa.factories

import braroZa.services.AuthenticationService
import braroZa.services.BackgroundService
import braroZa.services.DebugService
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
import braroZa.services.InfoMessageService
import braroZa.services.LocationService
import braroZa.services.MinSideService
import braroZa.services.PaymentService
import braroZa.services.RealTimeService
import braroZa.services.ReceiptService
import braroZa.services.RegisterService
import braroZa.services.StationService
import braroZa.services.SyncService
import braroZa.services.TermsAndConditionService
import braroZa.services.TicketService
import braroZa.services.TravelPlannerService

object ServiceFactory: IServiceFactory {

    /**
     * Starts as this object itself. Assigning another IServiceFactory changes what instanceOf()
     * returns but leaves the properties below untouched.
     */
    var instance: IServiceFactory = ServiceFactory
    /**
     * The JVM name is changed because the instance property already generates a getInstance()
     * getter, so a second getInstance() would clash on the JVM.
     */
    @JvmName("instanceOf") fun getInstance() = instance

    // Setters are intentionally no-ops; services always come from their own singletons.
    override var authenticationService: IAuthenticationService
        get() = AuthenticationService.instance
        set(_) {}
    override var registerService: IRegisterService
        get() = RegisterService.instance
        set(_) {}
    /**
     * BackgroundService is reached through its getInstance() method, not an instance property.
     */
    override var backgroundService: IBackgroundService
        get() = BackgroundService.getInstance()
        set(_) {}
    override var debugService: IDebugService
        get() = DebugService.instance
        set(_) {}
    override var infoMessageService: IInfoMessageService
        get() = InfoMessageService.instance
        set(_) {}
    override var minSideService: IMinSideService
        get() = MinSideService.instance
        set(_) {}
    override var locationService: ILocationService
        get() = LocationService.instance
        set(_) {}
    override var paymentService: IPaymentService
        get() = PaymentService.instance
        set(_) {}
    override var realTimeService: IRealTimeService
        get() = RealTimeService.instance
        set(_) {}
    /**
     * A new ReceiptService is constructed on each read, so two reads give two distinct objects and
     * nothing is shared between them through this property.
     */
    override var receiptService: IReceiptService
        get() = ReceiptService()
        set(_) {}
    /**
     * StationService is likewise reached through getInstance().
     */
    override var stationService: IStationService
        get() = StationService.getInstance()
        set(_) {}
    override var syncService: ISyncService
        get() = SyncService.instance
        set(_) {}
    /**
     * Like receiptService, each read constructs a fresh TermsAndConditionService.
     */
    override var termsAndConditionService: ITermsAndConditionService
        get() = TermsAndConditionService()
        set(_) {}
    override var ticketService: ITicketService
        get() = TicketService.instance
        set(_) {}
    override var travelPlannerService: ITravelPlannerService
        get() = TravelPlannerService.instance
        set(_) {}
}
