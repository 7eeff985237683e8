/*
 * Holds every setting a card button reads, as one immutable value whose defaults let callers name
 * only the fields they change.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.extensions.SafeClickListener

/**
 * Settings change through copy, never mutation; showBorder alone is a nullable Boolean and
 * defaults to null.
 */
data class CardButtonConfig(
    val titleText: UiText = UiText.UiStringResource(R.string.app_name),
    val modifier: Modifier = Modifier,
    val isDisabled: Boolean = false,
    val showBorder: Boolean? = null,
    val showShimmer: Boolean = false,
    val supportText: UiText? = null,
    @DrawableRes val leadingIconResId: Int? = null,
    @DrawableRes val accessoryIconResId: Int? = null,
    val accessoryButtonText: UiText? = null,
    val onClick: SafeClickListener = SafeClickListener { },
)
