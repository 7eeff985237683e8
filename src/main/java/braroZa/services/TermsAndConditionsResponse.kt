/*
 * Gson binds the JSON agreementUrl key to this class's backing field.
 */
package braroZa.services

import com.google.gson.annotations.SerializedName

class TermsAndConditionsResponse(

        @field:SerializedName("agreementUrl")
        val agreementUrl: String

)
