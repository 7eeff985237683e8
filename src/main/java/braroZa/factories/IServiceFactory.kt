/*
 * Describes a registry that holds one instance of each app service, so code can reach any service
 * through a single factory object. All fifteen slots are mutable properties, so an implementation
 * or a test can replace a service after construction. A read sees whichever instance was set last.
 * The top-level getX functions below only read those properties.
 */
package braroZa.factories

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

interface IServiceFactory {
    /**
     * Because every slot is declared var, each implementation must override it as a var with a
     * setter; a val override would not compile.
     */
    var backgroundService: IBackgroundService
    var authenticationService: IAuthenticationService
    var minSideService: IMinSideService
    var paymentService: IPaymentService
    var realTimeService: IRealTimeService
    var receiptService: IReceiptService
    var stationService: IStationService
    var syncService: ISyncService
    var termsAndConditionService: ITermsAndConditionService
    var ticketService: ITicketService
    var travelPlannerService: ITravelPlannerService
    var infoMessageService: IInfoMessageService
    var locationService: ILocationService
    var debugService: IDebugService
    var registerService: IRegisterService
}

// Java-style getters, as most callers use them.
fun IServiceFactory.getAuthenticationService() = authenticationService
/**
 * These extensions compile to static methods that take the factory as their first argument. Only
 * eleven of the fifteen properties get one, so the real-time, receipt, station and location
 * services are read as properties.
 */
fun IServiceFactory.getBackgroundService() = backgroundService
fun IServiceFactory.getDebugService() = debugService
fun IServiceFactory.getInfoMessageService() = infoMessageService
fun IServiceFactory.getMinSideService() = minSideService
fun IServiceFactory.getPaymentService() = paymentService
fun IServiceFactory.getRegisterService() = registerService
fun IServiceFactory.getSyncService() = syncService
fun IServiceFactory.getTermsAndConditionService() = termsAndConditionService
fun IServiceFactory.getTicketService() = ticketService
fun IServiceFactory.getTravelPlannerService() = travelPlannerService
