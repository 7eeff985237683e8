/*
 * Bundles a selection button's title, state flags, optional support text and icon, and click
 * handler into one immutable value whose defaults let callers set only what differs.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.extensions.SafeClickListener

/**
 * As a data class, it supports copy(), which yields variants such as a selected state without
 * restating the other fields.
 */
data class SelectionButtonConfig(
    val titleText: UiText = UiText.UiStringResource(R.string.app_name),
    val modifier: Modifier = Modifier,
    val isSelected: Boolean = false,
    val isDisabled: Boolean = false,
    val showShimmer: Boolean = false,
    val supportText: UiText? = null,
    @DrawableRes val accessoryIconResId: Int? = null,
    val onClick: SafeClickListener = SafeClickListener { },
)
