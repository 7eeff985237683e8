/*
 * Only PENDING and ERROR have Gson serialized names; the other constants match by their exact
 * constant name.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

enum class CIDSStatus {
    @SerializedName("pending") PENDING,
    @SerializedName("error") ERROR,
    UNABLE_TO_SAVE_NO_CARDIDENTIFIER,
    UNABLE_TO_SAVE_MANDATORY_FIELDS,
    UNABLE_TO_SAVE_NO_GLOBALPROFILEID,
    UNABLE_TO_SAVE_CARD_LINKED_TO_DIFFERENT_PROFILE,
    CARD_SAVED_SUCCESSFULLY;
}
