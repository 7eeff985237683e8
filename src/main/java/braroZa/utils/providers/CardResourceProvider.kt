/*
 * Maps card brand strings to colour and icon resources. Accepted spellings and aliases are first
 * normalised to one canonical key. That key is then looked up in a table filled once at object
 * initialisation. Unknown or null brands fall back to a generic card icon.
 */
package braroZa.utils.providers

import braroZa.utils.resources.CardResource
import no.jalderex.jalderex.R

object CardResourceProvider {
    /**
     * Keys must match the canonical names produced in getNewIconResId, or lookups miss and return
     * the unknown icon.
     */
    private val cardResources: HashMap<String, CardResource> = HashMap()

    init {
        cardResources["Visa"] = CardResource(R.color.color_visa_blue, R.drawable.fti_visa_mark)
        cardResources["MasterCard"] = CardResource(R.color.color_mastercard_black, R.drawable.fti_mastercard_mark)
        cardResources["DinersClubInternational"] = CardResource(R.color.color_diners_blue, R.drawable.ic_diners_club_logo)
        cardResources["AmericanExpress"] = CardResource(R.color.color_amex_blue, R.drawable.fti_american_express)
    }

    fun getNewIconResId(type: String?): Int {
        // Matching trims and ignores case, so " amex " becomes "AmericanExpress" and yields
        // fti_american_express. An unmatched string such as "Discover" passes through unchanged,
        // finds no table entry, and gives card_icon_unknown.
        val finalType: String? = when {
            type?.trim()
                ?.equals("Visa", ignoreCase = true) == true -> "Visa"

            type?.trim()
                ?.equals("MasterCard", ignoreCase = true) == true -> "MasterCard"

            type?.trim()?.equals("diners", ignoreCase = true) == true ||
            type?.trim()?.equals("diners_club", ignoreCase = true) == true ||
            type?.trim()?.equals("DinersClubInternational", ignoreCase = true) == true -> "DinersClubInternational"

            type?.trim()?.equals("amex", ignoreCase = true) == true ||
            type?.trim()?.equals("AmericanExpress", ignoreCase = true) == true ||
            type?.trim()?.equals("american_express", ignoreCase = true) == true -> "AmericanExpress"
            else -> type
        }

        val iconId = finalType?.let { cardResources[it]?.iconResId }
        return iconId ?: R.drawable.card_icon_unknown
    }
}
