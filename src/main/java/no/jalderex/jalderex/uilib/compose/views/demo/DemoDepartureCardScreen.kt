/*
 * Builds a scrollable demo screen that shows DepartureCard in each of its variants. A fixed list
 * of PreviewData is built first. Each entry is drawn as a card with its details unchanged. For
 * every variant except CANCELLED and NO_TRAIN, a second card follows with the departure time or
 * chevron animation changed. All cards read one shared chevron position from a single infinite
 * transition. A tap on any card sets a shared flag, which the LaunchedEffect at the end turns into
 * a snackbar before clearing the flag.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.ChevronAnimation
import no.jalderex.jalderex.uilib.compose.components.DepartureCard
import no.jalderex.jalderex.uilib.compose.components.DepartureCardVariant
import no.jalderex.jalderex.uilib.compose.components.DepartureDetails
import no.jalderex.jalderex.uilib.compose.components.DeviationTagData
import no.jalderex.jalderex.uilib.compose.components.PreviewData
import no.jalderex.jalderex.uilib.compose.components.departureDetails
import no.jalderex.jalderex.uilib.compose.components.deviationDetails
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography

@Composable
fun DemoDepartureCardScreen() {
    // Click flag shared by every card; cards set it to true and the LaunchedEffect below reads it
    // and clears it, and remember keeps it across recompositions.
    val shown = remember { mutableStateOf(false) }
    // Remembered so the Scaffold's SnackbarHost and the LaunchedEffect talk to the same host on
    // every recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // Primary colour marks scheduled times and warning colour marks new times; these values are
    // reused by the DELAY entries below.
    val time0Primary = UiText.UiAnnotatedString("00:00", localColors.labelPrimary)
    val time20Primary = UiText.UiAnnotatedString("00:20", localColors.labelPrimary)
    val time0Warning = UiText.UiAnnotatedString("00:00", localColors.labelWarning)
    val time20Warning = UiText.UiAnnotatedString("00:20", localColors.labelWarning)

    val trackText = UiText.UiAnnotatedString("Spor 13", localColors.labelPrimary)

    // Order matters: the loop below puts a "Deviation" heading before indices 1, 5 and 7, which
    // here are the first ALT_TRANSPORT, the CANCELLED and the first DELAY entries (0 STANDARD, 1–4
    // ALT_TRANSPORT, 5 CANCELLED, 6 NO_TRAIN, 7–9 DELAY), so inserting or moving an entry shifts
    // the headings.
    val previewDatas = listOf(
        PreviewData(
            variant = DepartureCardVariant.STANDARD,
            details = departureDetails(),
        ),

        PreviewData(
            variant = DepartureCardVariant.ALT_TRANSPORT,
            details = deviationDetails(trackText = "Spor —", longText = true),
            deviation = DeviationTagData.Bus(textTwo = "Lysaker stasjon")
        ),
        PreviewData(
            variant = DepartureCardVariant.ALT_TRANSPORT,
            details = deviationDetails(trackText = "Spor —", longText = true),
            deviation = DeviationTagData.Taxi(textTwo = "Lysaker stasjon")
        ),
        PreviewData(
            variant = DepartureCardVariant.ALT_TRANSPORT,
            details = deviationDetails(trackText = "Linje 1 til Destinasjon"),
            deviation = DeviationTagData.Subway(textTwo = "Lysaker stasjon")
        ),
        PreviewData(
            variant = DepartureCardVariant.ALT_TRANSPORT,
            details = deviationDetails(trackText = "Spor 11"),
            deviation = DeviationTagData.Train(textTwo = "Lysaker stasjon")
        ),

        PreviewData(
            variant = DepartureCardVariant.CANCELLED,
            details = deviationDetails(trackText = "Spor —", longText = true, largeImportantText = true),
            deviation = DeviationTagData.Cancelled(),
        ),

        PreviewData(
            variant = DepartureCardVariant.NO_TRAIN,
            noTrainText = UiText.UiAnnotatedString(
                stringResource(id = R.string.realtime_no_departures), localColors.labelPrimary
            )
        ),

        PreviewData(
            variant = DepartureCardVariant.DELAY,
            details = DepartureDetails(
                departureTime = UiText.UiAnnotatedString("00:00", color = localColors.labelDisabled, lineThrough = true),
                arrivalTime = null,
                newDepartureTime = time0Warning,
                newArrivalTime = time20Warning,
                trackInformation = trackText,
            )
        ),
        PreviewData(
            variant = DepartureCardVariant.DELAY,
            details = DepartureDetails(
                departureTime = UiText.UiAnnotatedString("00:00", color = localColors.labelDisabled, lineThrough = true),
                arrivalTime = time20Primary,
                newDepartureTime = time0Warning,
                newArrivalTime = null,
                trackInformation = trackText,
            )
        ),
        PreviewData(
            variant = DepartureCardVariant.DELAY,
            details = DepartureDetails(
                departureTime = time0Primary,
                arrivalTime = null,
                newDepartureTime = null,
                newArrivalTime = time20Warning,
                trackInformation = trackText,
            )
        ),

        )

    // One transition is created here and its value is passed as position to every card, so all
    // chevrons show the same frame; imageIndex is called with ChevronAnimation as its receiver.
    val chevronAnimationState = with(ChevronAnimation) {
        imageIndex(rememberInfiniteTransition(label = "image transition"))
    }
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        content = { innerPaddings ->
            LazyColumn(
                Modifier
                    .fillMaxSize()
                    .background(localColors.backgroundPrimary)
                    .padding(innerPaddings)
                    .padding(horizontal = localDimensions.large),
                verticalArrangement = Arrangement.spacedBy(localDimensions.large),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Standalone item at the top of the list; its onClick does not touch the shown
                // flag, so it never triggers the snackbar.
                item {
                    Button(onClick = {}) {
                        Text(text = "DepartureCard button", style = localTypography.body1)
                    }
                }

                // Each entry adds up to three list items: an optional heading, the unchanged card,
                // and an optional second card.
                previewDatas.forEachIndexed { index, data ->
                    if (listOf(1, 5, 7).contains(index)) item {
                        // Spacer and title share one item, so they scroll as a unit above the card
                        // that follows.
                        Spacer(Modifier.height(localDimensions.xlarge))
                        DepartureCardTitle(text = "Deviation")
                    }

                    item {
                        // First card of each pair: details exactly as in the entry, chevron never
                        // animated.
                        DepartureCard(
                            variant = data.variant,
                            details = data.details,
                            deviationTag = data.deviation,
                            noTrainText = data.noTrainText,
                            animateChevron = false,
                            position = chevronAnimationState.value,
                            isDisabled = false,
                        ) {
                            // The same handler is used by both cards; setting an already-true flag
                            // does not change the effect key, so taps during a visible snackbar
                            // add no new one.
                            shown.value = true
                        }
                    }

                    // CANCELLED and NO_TRAIN are shown once; for example index 6 (NO_TRAIN) yields
                    // a single card.
                    if (!listOf(DepartureCardVariant.CANCELLED, DepartureCardVariant.NO_TRAIN).contains(data.variant)) item {
                        // Second card shows the same data with a different time display or
                        // animation.
                        DepartureCard(
                            variant = data.variant,
                            details = when (data.variant) {
                                // STANDARD swaps the clock time for "00 min" in primary colour;
                                // the safe call leaves details null if the entry had none.
                                DepartureCardVariant.STANDARD ->
                                    data.details?.copy(
                                        departureTime = UiText.UiAnnotatedString(
                                            "00 min",
                                            color = localColors.labelPrimary,
                                        )
                                    )

                                // ALT_TRANSPORT uses the warning colour for "00 min", and
                                // animateChevron below stays false for it, so only the STANDARD
                                // and DELAY second cards animate; DELAY keeps its details as they
                                // are.
                                DepartureCardVariant.ALT_TRANSPORT ->
                                    data.details?.copy(
                                        departureTime = UiText.UiAnnotatedString("00 min", color = localColors.labelWarning)
                                    )

                                else -> data.details
                            },
                            deviationTag = data.deviation,
                            noTrainText = data.noTrainText,
                            animateChevron = data.variant != DepartureCardVariant.ALT_TRANSPORT,
                            position = chevronAnimationState.value,
                            isDisabled = false,
                        ) {
                            shown.value = true
                        }
                    }
                }

                item {
                    // Extra bottom space after the last card.
                    Spacer(Modifier.height(localDimensions.xxxxlarge))
                }

            }
        }
    )
    // Keyed on the flag, so the effect restarts whenever the flag changes.
    LaunchedEffect(shown.value) {
        if (shown.value) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so the flag
            // stays true while it shows.
            snackbarHostState.showSnackbar("Button pressed")
            // Resetting to false restarts the effect with false, which does nothing, and the next
            // tap can change the key again.
            shown.value = false
        }
    }
}


/**
 * The tall device spec lets the preview show the whole list without scrolling.
 */
@Composable
@Preview(device = "spec:width=600px,height=3300px,dpi=240")
fun DemoDepartureCardScreenPreview() {
    DemoDepartureCardScreen()
}

/**
 * Section heading using the headline1 style recoloured to primary label; its top padding adds to
 * the Spacer placed before it in the list.
 */
@Composable
fun DepartureCardTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = localDimensions.xlarge),
        style = localTypography.headline1.copy(color = localColors.labelPrimary)
    )
}
