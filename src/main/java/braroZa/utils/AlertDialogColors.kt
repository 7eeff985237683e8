/*
 * Pairs positive and negative alert dialog button text colors, each stored as a color resource id.
 */
package braroZa.utils

import no.jalderex.jalderex.R

enum class AlertDialogColors(
    val positiveButtonTextColor: Int,
    val negativeButtonTextColor: Int
) {
    DEFAULT(
        positiveButtonTextColor = R.color.apple_dialog_confirm,
        negativeButtonTextColor = R.color.apple_dialog_decline
    ),

    /**
     * Uses the two DEFAULT colors on the opposite buttons, so confirm and decline colors trade
     * places.
     */
    DEFAULT_REVERSED(
        positiveButtonTextColor = R.color.apple_dialog_decline,
        negativeButtonTextColor = R.color.apple_dialog_confirm
    ),

    ACCENT_WHITE(
        positiveButtonTextColor = R.color.color_jalderex_dark_label_accent,
        negativeButtonTextColor = R.color.color_white
    );
}
