/*
 * Describes a PATCH of the profile to the base app API: first and last name go in the body when
 * non-null, and the birth date only when non-empty. With extendedUpdate, each of the two consent
 * flags is sent only when it differs from the stored user.
 */
package braroZa.requests

import android.text.TextUtils
import com.github.kittinunf.fuel.core.Method
import braroZa.network.response.MinSideProfileModel
import org.json.JSONObject

class UpdateMinSideProfileRequest(
        private val newProfile: MinSideProfileModel?,
        private val extendedUpdate: Boolean

) : BaseAppApiRequest() {

    override val url: String
        get() = "$baseUrl/api/v1/profile"

    override val method: Method
        get() = Method.PATCH

    override val headers: Map<String, Any> get() {
        return super.headers + mapOf("Content-Type" to "application/json")
    }

    override val jsonBody: JSONObject? get() {
        return JSONObject().apply {
            // A null newProfile or a null name puts a null value, which org.json's put treats as
            // removing the key, so that key is left out.
            put("firstName", newProfile?.firstName)
            put("lastName", newProfile?.lastName)

            val birthday = newProfile?.birthday
            if (!TextUtils.isEmpty(birthday)) {
                put("birthDate", birthday ?: "")
            }

            if (extendedUpdate) {
                // Only send the flags that differ from the stored user
                if (newProfile?.newsAndOffers != user?.myPagesWantsNewsAndOffers) {
                    put("newsAndOffers", newProfile?.newsAndOffers)
                }
                if (newProfile?.extendedStorage != user?.extendedStorageActive) {
                    put("extendedStorage", newProfile?.extendedStorage)
                }
            }
        }
    }

}
