/*
 * Runs HTTP requests described by an IRequestable through the shared FuelManager held by
 * NetworkManager.instance, and hands back the outcome either as an RxJava Single (bytes or a JSON
 * string) or as a Fuel Result from a suspend function. The public methods only wrap work in
 * Single.create or a coroutine context; the private companion helpers build the request, copy the
 * body and headers, send it and map the result. The string variants pass objId to the request's
 * pre-request hook, which must finish before the real call is sent.
 */
package braroZa.network

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class NetworkHandler() : INetworkHandler {
    companion object {
        /**
         * Any failure, whatever its Fuel error, is reported as the same standard communication
         * error; tryOnError keeps a disposed subscriber from turning it into an
         * undeliverable-error crash.
         */
        private fun handleByteResult(emitter: SingleEmitter<ByteArray>, result: Result<ByteArray, FuelError>) {
            val (json, e) = result
            when {
                json != null -> {
                    emitter.onSuccess(json)
                }
                else -> {
                    emitter.tryOnError(ServiceError.createStandardCommunicationError())
                }
            }
        }

        private fun sendByteArrayRequest(requestable: IRequestable, emitter: SingleEmitter<ByteArray>) {
            val request = NetworkManager.instance.manager.request(requestable.method, requestable.url).also {
                // stringBody is applied after jsonBody, so when both are set the string is the
                // body sent.
                requestable.jsonBody?.also { json ->
                    it.body(json.toString())
                }
                requestable.stringBody?.also { string ->
                    it.body(string)
                }
                it.header(requestable.headers)

                // No per-request timeouts are set here, so the manager's defaults of 60000 ms
                // apply; the callback runs asynchronously and the log line below fires right after
                // dispatch.
                it.response { result -> handleByteResult(emitter, result) }
            }

            Timber.i("Fuel: Fuel_post: ${requestable.url}")
        }

        private fun sendWithPreRequest(requestable: IRequestable, objId: Int, timeout: Int, timeoutRead: Int, handler: NetworkHandler, emitter: SingleEmitter<String>) {
            // The real request is only sent from inside the preRequest callback, so it always runs
            // after whatever the hook prepares for this objId.
            requestable.preRequest(objId) {
                sendRequest(objId, requestable, timeout, timeoutRead, handler, emitter)
            }
        }

        private fun sendRequest(objId: Int, requestable: IRequestable, timeout: Int, timeoutRead: Int, handler: NetworkHandler, emitter: SingleEmitter<String>) {
            NetworkManager.instance.manager.request(requestable.method, requestable.url).also {
                requestable.jsonBody?.also { json ->
                    it.body(json.toString())
                }
                requestable.stringBody?.also { string ->
                    it.body(string)
                }
                it.header(requestable.headers)
                // Timeouts are in milliseconds and override the manager defaults for this request
                // only.
                it.timeout(timeout)
                it.timeoutRead(timeoutRead)

                it.responseJson { request, response, result ->
                    handleJsonResponse(handler, objId, emitter, requestable, request, response, result)
                }
            }

            Timber.i("Fuel: Fuel_post: ${requestable.url}")
        }

        private fun handleJsonResponse(handler: NetworkHandler, objId: Int, emitter: SingleEmitter<String>, requestable: IRequestable, request: Request, response: Response, result: Result<FuelJson, FuelError>) {
            val (json, e) = result

            try {
                when {
                    // An error is emitted only when there is no JSON and Fuel reported an error;
                    // every other case emits the JSON content as text.
                    json == null && e != null -> {
                        emitter.tryOnError(parseFuelError(e, requestable.checkUnauthorized))
                    }
                    else -> {
                        emitter.onSuccess(json?.content.toString())
                    }
                }
            } catch (e1: Exception) {
                emitter.tryOnError(FuelError.wrap(e1))
            }
        }

        private fun sendSynchronizedRequest(requestable: IRequestable, handler: NetworkHandler, objId: Int, emitter: SingleEmitter<String>) {
            val call = NetworkManager.instance.manager.request(requestable.method, requestable.url).also {
                requestable.jsonBody?.also { json ->
                    it.body(json.toString())
                }
                requestable.stringBody?.also { string ->
                    it.body(string)
                }
                it.header(requestable.headers)
            }

            // responseJson() without a callback blocks the subscribing thread until the response
            // arrives, which is why the log line here runs after the result is emitted.
            val (request, response, result) = call.responseJson()

            val (json, e) = result

            try {
                when {
                    json == null && e != null -> {
                        emitter.tryOnError(parseFuelError(e, requestable.checkUnauthorized))
                    }
                    else -> {
                        emitter.onSuccess(json?.content.toString())
                    }
                }
            } catch (e1: Exception) {
                emitter.tryOnError(FuelError.wrap(e1))
            }

            Timber.i("Fuel: Fuel_post: ${requestable.url}")
        }

        private fun performRequest(objId: Int, requestable: IRequestable, handler: NetworkHandler, timeout: Timeout): Result<FuelJson, FuelError> {
            val call = NetworkManager.instance.manager.request(requestable.method, requestable.url).also {
                requestable.jsonBody?.also { json ->
                    it.body(json.toString())
                }
                requestable.stringBody?.also { string ->
                    it.body(string)
                }
                it.header(requestable.headers)
                // Converts the Timeout durations to whole milliseconds; for example, 30 seconds
                // becomes 30000.
                it.timeout(timeout.timeout.inWholeMilliseconds.toInt())
                it.timeoutRead(timeout.timeoutRead.inWholeMilliseconds.toInt())
            }

            // Blocking call; suspendRESTRequest runs it on Dispatchers.IO.
            val (request, response, result) = call.responseJson()
            return result
        }
    }

    private fun logResponse(id: Int, resp: Response, json: FuelJson?, fuelError: FuelError?) {
        // The body is read as text only for errors and only while still unconsumed, since reading
        // it twice is not possible.
        val error = if (fuelError != null && !resp.body().isConsumed()) "- ${resp.body().asString("text/plain")}" else ""
        Timber.d("IRequestable-$id: responseJson: (${resp.statusCode}) - ${json?.content}")
        Timber.d("IRequestable-$id: responseJson fuelError: ${fuelError?.message} $error")
    }

    override fun makeRESTByteArrayRequest(request: IRequestable): Single<ByteArray> {
        return Single.create { emitter ->
            sendByteArrayRequest(request, emitter)
        }
    }

    override fun makeRESTRequest(request: IRequestable, timeout: Int, timeoutRead: Int): Single<String> {
        // objId is taken when the Single is built, not when it is subscribed, so every
        // subscription reuses the same id.
        val objId = request.objId()

        // Single.create is lazy: nothing is sent until subscription, and each subscription sends a
        // new request.
        return Single.create { emitter ->
            sendWithPreRequest(request, objId, timeout, timeoutRead, this, emitter)
        }
    }

    override fun makeSynchronizedRESTRequest(request: IRequestable): Single<String> {
        val objId = request.objId()
        return Single.create { emitter ->
            sendSynchronizedRequest(request, this, objId, emitter)
        }
    }

    override suspend fun suspendRESTRequest(request: IRequestable, timeout: Timeout): Result<FuelJson, FuelError> {
        // The exception handler logs the two cancellation messages at debug level and every other
        // exception as an error.
        return withContext(object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (listOf("StandaloneCoroutine was cancelled", "Canceled").contains(exception.message)) {
                    Timber.d("${exception.message} - ${exception.stackTraceToString()}")
                    return
                }

                Timber.e(exception, "${exception.suppressed}, ${exception.localizedMessage}")
                Timber.e(exception, "suspendRESTRequest")
            }
        }) {
            val objId = request.objId()
            try {
                // Moves the blocking pre-request and HTTP call off the caller's dispatcher.
                withContext(Dispatchers.IO) {
                    request.suspendPreRequest(objId) {
                        return@suspendPreRequest performRequest(objId, request, this@NetworkHandler, timeout)
                    }
                }
            } catch (e: Exception) {
                Result.error(FuelError.wrap(e))
            }
        }
    }
}
