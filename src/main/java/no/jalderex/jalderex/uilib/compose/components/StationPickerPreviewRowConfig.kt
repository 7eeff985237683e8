/*
 * Holds one row's title text with an optional icon, plus an optional support icon and support
 * text.
 */
package no.jalderex.jalderex.uilib.compose.components

import no.jalderex.jalderex.uilib.compose.UiText

data class StationPickerPreviewRowConfig(
    val titleText: UiText,
    val titleIconResId: Int? = null,
    val supportIconResId: Int? = null,
    val supportText: UiText? = null,
)
