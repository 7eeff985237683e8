/*
 * Immutable row data for a selectable list; data-class copy with changed flags yields the next
 * state, and equality compares every field.
 */
package no.jalderex.jalderex.uilib.compose.views

/**
 * Only itemId is required; every other field has a default, so a bare id builds an unselected item
 * with empty texts.
 */
data class ListItem(
    val itemId: String,
    val pmIsVipps: Boolean = false,
    val pmIsCreditCard: Boolean = false,
    val itemType: String = "",
    val itemTitle: String = "",
    val itemDesc: String = "",
    val selected: Boolean = false,
    val cardIconResId: Int = 0,
    val cardPosition: Int = -1,
    val cardExpired: Boolean = false,
    val addInProgress: Boolean = false,
    val deleteInProgress: Boolean = false,
    val vippsInstalled: Boolean = false,
)
