/*
 * Describes a PUT request that resends the receipt of one transaction, whose identifier is placed
 * in the URL path, to the email stored for the current user.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel
import org.json.JSONObject

class ResendReceiptRequest(private val transactionId: String) : IRequestable {
    override val url: String get() = "https://mb.railapp.example/api/mobile/v2/ticket/$transactionId/receipt"

    override val method get() = Method.PUT

    override val headers: Map<String, Any> get() {
        var baseHeaders = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()

        if (StorageModel.getInstance().user.phoneNumber.isNotEmpty())
            baseHeaders["Phone-Number"] = StorageModel.getInstance().user.phoneNumber

        return baseHeaders;
    }

    override val jsonBody get(): JSONObject {
        val json = JSONObject()
        // The address is read from StorageModel when the body is built, not when the request is
        // created.
        val email = StorageModel.getInstance().user.email;

        json.put("email", email);
        return json
    }
}
