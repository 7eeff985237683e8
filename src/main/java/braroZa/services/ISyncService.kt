/*
 * Declares the app synchronisation contract. Rx PublishRelays and coroutine SharedFlows broadcast
 * reload, removal, re-registration and Vipps callback events, alongside sync calls for tickets,
 * payments and the profile. The SharedFlows are read-only here and are fed through the matching
 * emit functions. syncAppOnStart and the two fetch calls are suspend functions; the other calls
 * return nothing to wait on.
 */
package braroZa.services

import com.jakewharton.rxrelay3.PublishRelay
import kotlinx.coroutines.flow.SharedFlow
import braroZa.network.ServiceError
import braroZa.room.entity.Ticket

interface ISyncService {

    val callbackVipps: PublishRelay<Int>

    val selectPaymentMethod: PublishRelay<Boolean>

    val addTicketsBadge: PublishRelay<Boolean>

    val reloadProfile: SharedFlow<Boolean>

    val reloadApplicationData: PublishRelay<Boolean>
    val reRegisterUser: SharedFlow<ServiceError>

    var resignAppTime: Long

    val removedUser: SharedFlow<Boolean>

    val resetTicketArchive: PublishRelay<Boolean>

    val reloadTicketArchive: PublishRelay<Boolean>

    val allTickets: List<Ticket>

    fun clearDisposables()
    suspend fun syncAppOnStart()

    fun syncTicketArchive()

    fun syncUnReportedTickets()
    fun syncPayments()
    fun syncVippsPayments()
    fun emitReloadProfile(value: Boolean)
    fun emitRemovedUser(value: Boolean)
    fun emitReRegisterUser(error: ServiceError)
    suspend fun getUserProfile()
    suspend fun getActiveTicketsFromServer()
    fun syncTicketArchiveWithInterval()
}
