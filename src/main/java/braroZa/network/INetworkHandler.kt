/*
 * Sends requests either as Rx Singles yielding text or bytes, or as a suspend call returning
 * Fuel's Result.
 */
package braroZa.network

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import io.reactivex.rxjava3.core.Single

interface INetworkHandler {
    fun makeSynchronizedRESTRequest(request: IRequestable): Single<String>
    /**
     * The connect and read timeouts each default to 60_000.
     */
    fun makeRESTRequest(request: IRequestable, timeout: Int = 60_000, timeoutRead: Int = 60_000): Single<String>
    fun makeRESTByteArrayRequest(request: IRequestable): Single<ByteArray>
    suspend fun suspendRESTRequest(request: IRequestable, timeout: Timeout = Timeout.Default): Result<FuelJson, FuelError>
}
