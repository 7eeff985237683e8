package braroZa.services

import com.github.kittinunf.fuel.core.Method
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import braroZa.factories.RequestFactory
import braroZa.network.IRequestable
import braroZa.network.JalderexInjector
import braroZa.utils.StorageModel
import timber.log.Timber

/**
 * Debug calls: ticket validation on the server and the server-side mocked session, whose token is
 * sent on every request as Fly-Test-Session.
 */
class DebugService : IDebugService {

    private val disposables = CompositeDisposable()

    override var mockedSessionModelRelay: BehaviorRelay<MockedSessionModel> =
        BehaviorRelay.createDefault(StorageModel.instance.getMockedSessionModel() ?: MockedSessionModel())

    companion object {
        val instance: IDebugService = DebugService()
    }

    override fun validateTicket(ticket: String, remove: Boolean): Completable =
        debugTicketCall(DebugTicketRequest(DebugServiceApi.validateTicket(ticket, remove)))

    override fun offlineValidateTicket(ticket: String): Completable =
        debugTicketCall(DebugTicketRequest(DebugServiceApi.offlineValidateTicket(ticket)))

    override fun reOpenTicket(ticket: String): Completable = debugTicketCall(ReOpenTicketRequest(ticket))

    override fun setMockHafas(value: Boolean) {
        updateMockedSession(copyOfCurrentSession().apply { hafasIsMocked = value })
    }

    override fun setAllJourneysHasDisruption(value: Boolean) {
        updateMockedSession(copyOfCurrentSession().apply { allJourneysHasDisruptions = value })
    }

    /**
     * A copy, so the published model only changes once the server has accepted the new session.
     */
    private fun copyOfCurrentSession(): MockedSessionModel {
        val current = mockedSessionModelRelay.value
        return MockedSessionModel().apply {
            hafasIsMocked = current?.hafasIsMocked ?: false
            netsIsMocked = current?.netsIsMocked ?: false
            allJourneysHasDisruptions = current?.allJourneysHasDisruptions ?: false
        }
    }

    private fun debugTicketCall(request: IRequestable): Completable =
        JalderexInjector.instance.networkHandler.makeRESTRequest(request).ignoreElement()

    /**
     * Asks the server for a test session with the given mocks; the returned token is stored and
     * the model published once the server has answered.
     */
    private fun updateMockedSession(model: MockedSessionModel) {
        val request = RequestFactory.instance.mockedCustomSessionTokenRequest(model)
        disposables.add(
            JalderexInjector.instance.networkHandler.makeRESTRequest(request).subscribe({ token ->
                StorageModel.instance.setMockSessionToken(token.trim().trim('"'))
                StorageModel.instance.setMockedSessionModel(model)
                mockedSessionModelRelay.accept(model)
            }, { error ->
                Timber.e(error, "mocked session request failed")
                mockedSessionModelRelay.value?.let { mockedSessionModelRelay.accept(it) }
            })
        )
    }

    /**
     * A debug ticket call, sent like ReOpenTicketRequest.
     */
    private class DebugTicketRequest(override val url: String) : IRequestable {
        override val method: Method
            get() = Method.POST

        override val headers: MutableMap<String, Any>
            get() = mutableMapOf<String, Any>(
                "ClientId" to "YOUR_CLIENT_ID"
            )
    }
}
