package braroZa.network

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import braroZa.room.entity.User
import braroZa.utils.StorageModel
import org.json.JSONObject

interface IRequestable {
  val headers: Map<String, Any>
  val url: String
    get() = "https://mb.rail-service.example/Konverter.ashx"
  val method: Method
    get() = Method.POST
  /**
   * When true, a token failure while online is posted as an auth error.
   */
  val checkUnauthorized: Boolean
    get() = false // example: mark user as unauthorized
  /**
   * Defaults to an empty JSONObject, not null.
   */
  val jsonBody: JSONObject?
    get() = JSONObject()
  val stringBody: String?
    get() = null

  // optional function to add a user
  val user: User?
    get() = StorageModel.instance.user

  // optional function to add additional logic before the request happens
  fun preRequest(id: Int, callback: () -> Unit) = callback.invoke()

  /**
   * By default no token step runs and callback is invoked directly.
   */
  suspend fun suspendPreRequest(id: Int, callback: () -> Result<FuelJson, FuelError>): Result<FuelJson, FuelError> =
      callback.invoke()
}
