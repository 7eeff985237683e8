/*
 * Two modes carried in a Bundle under ACTIVITY_CONSTANT. getType reads the value back and returns
 * BOTTOM_SHEET when the bundle is null or has no value under that key.
 */
package no.jalderex.jalderex.uilib.compose.views

import android.os.Build
import android.os.Bundle

enum class ChangeCardsModalType { BOTTOM_SHEET, FULL_SCREEN;

    companion object {

        const val ACTIVITY_CONSTANT = "data_change_cards_modal_type"

        fun getType(bundle: Bundle?): ChangeCardsModalType {
            val type =
                bundle?.let {
                    // The typed getSerializable exists only from API 33. Older versions cast with
                    // as?, so a value of another type gives null and then BOTTOM_SHEET.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable(
                            ACTIVITY_CONSTANT,
                            ChangeCardsModalType::class.java
                        )
                    } else {
                        it.getSerializable(ACTIVITY_CONSTANT) as? ChangeCardsModalType
                    }
                }
            return type ?: BOTTOM_SHEET
        }
    }
}
