/*
 * Describes a PUT request that registers the fetched tickets of one payment transaction, whose
 * identifier is placed in the URL path.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.StorageModel

class RegisterFetchedTicketRequest(private val transactionId: String) : IRequestable {
    override val url = "https://mb.railapp.example/api/mobile/v3/payment/$transactionId/tickets"

    override val method = Method.PUT

    override val headers: Map<String, Any> get() {
        // Copying the defaults into a new map lets Phone-Number be added, and only when a number
        // is stored, without touching the shared defaults.
        var baseHeaders = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()
        var phoneNumber = StorageModel.getInstance().user.phoneNumber;

        if (phoneNumber.isNotEmpty())
            baseHeaders["Phone-Number"] = phoneNumber

        return baseHeaders;
    }
}
