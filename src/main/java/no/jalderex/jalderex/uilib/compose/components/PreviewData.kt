package no.jalderex.jalderex.uilib.compose.components

import no.jalderex.jalderex.uilib.compose.UiText

/**
 * Preview data holder for departure card previews.
 *
 * @property noTrainText - used when there are no next departures
 */
internal data class PreviewData(
    val variant: DepartureCardVariant,
    val details: DepartureDetails? = null,
    val deviation: DeviationTagData? = null,
    val animateChevron: Boolean = false,
    val noTrainText: UiText? = null,
)
