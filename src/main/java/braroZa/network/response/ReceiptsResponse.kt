/*
 * Gson model for a receipts reply, where the receipts list may be null, plus a flag for more
 * receipts.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.entities.Receipt

class ReceiptsResponse(@SerializedName("receipts") val receipts: List<Receipt>?, @SerializedName("hasMoreReceipts") val hasMoreReceipts: Boolean)
