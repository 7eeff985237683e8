/*
 * Turns a raw WAF error JSON string into a WafError whose title and body come from app string
 * resources.
 */
package braroZa.network.response

import com.google.gson.Gson
import braroZa.App
import braroZa.network.ServiceError
import no.jalderex.jalderex.R

class WafError(title: String?, description: String?) : ServiceError(title, description) {
  companion object {
    fun createRarsWafError(jsonString: String?): WafError {
      val response: WAFFilterCatchResponse? = Gson().fromJson(jsonString, WAFFilterCatchResponse::class.java)
      val title = App.context.getString(R.string.waf_error_title)

      // If the response is missing or has no support id, an empty string is passed as the body's
      // format argument.
      val body = App.context.getString(
          R.string.waf_error_body_android, response?.supportId ?: ""
      )
      return WafError(
        title, body
      )
    }
  }
}
