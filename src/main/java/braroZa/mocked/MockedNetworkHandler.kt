/*
 * Stands in for the network layer. REST string requests are answered from the MockedRequestable
 * passed in: they succeed with its response or fail with its error. Any other request type fails
 * with the standard communication error. The byte-array and suspend calls ignore their input and
 * return fixed success values. The synchronized path and the timed path each call their own
 * companion helper, and the two helpers branch the same way.
 */
package braroZa.mocked

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import braroZa.network.INetworkHandler
import braroZa.network.IRequestable
import braroZa.network.ServiceError
import braroZa.network.Timeout

// Mocked network handler
class MockedNetworkHandler : INetworkHandler {
    override fun makeSynchronizedRESTRequest(request: IRequestable): Single<String> {
        // Single.create runs the helper only at subscription, so each subscriber reads the
        // request's response and error as they are at that moment.
        return Single.create { emitter -> emitSynchronizedRequestResult(request, emitter) }
    }

    override fun makeRESTRequest(
        request: IRequestable,
        timeout: Int,
        timeoutRead: Int
    ): Single<String> {

        // Both timeout arguments are unused, so the result arrives as soon as the Single is
        // subscribed.
        return Single.create { emitter -> emitRequestResult(request, emitter) }
    }

    override fun makeRESTByteArrayRequest(request: IRequestable): Single<ByteArray> {
        return Single.just(byteArrayOf( 0 ))
    }

    override suspend fun suspendRESTRequest(request: IRequestable, timeout: Timeout) = Result.success(
        FuelJson("{}"))

    companion object {
        private fun emitRequestResult(requestable: IRequestable, emitter: SingleEmitter<String>) {
            if (requestable is MockedRequestable) {
                if ( requestable.error == null ) {
                    emitter.onSuccess(requestable.response)
                }
                else {
                    // error is a mutable property, so it cannot be smart-cast after the null
                    // check, and the elvis fallback keeps the argument non-null. tryOnError drops
                    // the error instead of throwing if the subscriber has already disposed.
                    emitter.tryOnError(requestable.error?:ServiceError.createStandardCommunicationError())
                }
            }
            else {
                emitter.tryOnError(ServiceError.createStandardCommunicationError())
            }
        }

        private fun emitSynchronizedRequestResult(requestable: IRequestable, emitter: SingleEmitter<String>) {
            if (requestable is MockedRequestable) {
                if (requestable.error == null) {
                    emitter.onSuccess(requestable.response)
                } else {
                    emitter.tryOnError(requestable.error ?: ServiceError.createStandardCommunicationError())
                }
            } else {
                emitter.tryOnError(ServiceError.createStandardCommunicationError())
            }
        }
    }
}
