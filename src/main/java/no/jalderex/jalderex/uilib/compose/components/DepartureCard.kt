/*
 * Renders a train departure card as a Material Button and supplies preview samples and a helper
 * that dims text for disabled cards. DepartureCard first decides whether the card reacts to input.
 * It packs its arguments into a DepartureCardState, which supplies the button's background colour,
 * padding and inner layout. The preview functions build sample DepartureDetails and
 * DeviationTagData and pass them through DepartureCardPreview, which draws each sample twice side
 * by side: once enabled and once disabled. getAnnotatedString returns a UiText unchanged, or, when
 * disabled, a copy whose colour is set to 30% opacity.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes

/**
 * A departure card showing various types of train information.
 *
 * The card adapts its appearance based on the provided [variant], affecting both its
 * background color and text indicators. The [details] and [deviationTag] parameters
 * are optional and should only be provided when relevant to the chosen variant.
 *
 * @param details Contains the departure information such as departure time and track.
 * @param deviationTag Information about the deviation, such as alternative transport or cancellation.
 * @param noTrainText Message to display when no train is available.
 * @param variant Determines the card's visual style and behavior.
 * @param animateChevron Controls the chevron animation state.
 * @param position The frame index of the chevron animation; it is read when animateChevron is true.
 * @param isDisabled Whether the card is disabled. When true, the card will be
 *                   not clickable regardless of variant.
 * @param contentDescription Optional content description to describe the departure card to TalkBack.
 *                   When provided, the card will be accessible and properly described to screen readers.
 *                   This should describe what the card represents (e.g. "Departure at 10:30 from track 3").
 * @param onClick Callback invoked when the card is clicked. Not invoked when [isDisabled] is true
 *                or when the variant is [DepartureCardVariant.NO_TRAIN].
 *
 */
@Composable
fun DepartureCard(
    variant: DepartureCardVariant,
    modifier: Modifier = Modifier,
    details: DepartureDetails? = null,
    deviationTag: DeviationTagData? = null,
    noTrainText: UiText? = null,
    animateChevron: Boolean = false,
    position: Int = 0,
    isDisabled: Boolean = false,
    contentDescription: UiText? = null,
    onClick: () -> Unit,
) {
    // Clicks are possible only when the card is not disabled and the variant is not NO_TRAIN. For
    // example, STANDARD with isDisabled false gives true, while NO_TRAIN gives false even when
    // isDisabled is false.
    val enabled = !isDisabled && variant != DepartureCardVariant.NO_TRAIN

    // Create an interaction thingy that only listens to interaction events when the button is enabled.
    val interactionSource = if (enabled) {
        // remember sits inside the branch, so the source is kept only while the card stays
        // enabled. A card that becomes disabled and then enabled again gets a new source.
        remember { MutableInteractionSource() }
    } else {
        // Disabled cards share one DisabledInteractionSource instead of a remembered instance.
        DisabledInteractionSource
    }

    // The state object receives isDisabled rather than enabled, so a NO_TRAIN card that is not
    // disabled still reaches it with isDisabled false. The chevron frame index is passed under the
    // name chevronImage.
    val configuration = DepartureCardState(
        variant = variant,
        details = details,
        deviation = deviationTag,
        noTrainText = noTrainText,
        animateChevron = animateChevron,
        chevronImage = position,
        isDisabled = isDisabled,
    )

    // The hint string is resolved on every composition, even when there is no content description
    // for it to be appended to.
    val clickHintText = stringResource(id = R.string.accessibility_button_hint_android)

    // When contentDescription is null, a plain Modifier is chained, so no custom semantics are
    // added. Otherwise the description and the hint are joined by one space, for example
    // "Departure at 10:30" followed by the hint.
    val contentDescriptionModifier =
        contentDescription
            ?.let { Modifier.customSemantics(contentDescription.asString() + " $clickHintText") }
            ?: Modifier

    // Button is not given an enabled argument, so the enabled check inside onClick is what keeps
    // the callback from running. Elevation and border are null, and the colours come from the card
    // state, so the card draws no shadow and no outline.
    Button(
        onClick = { if (enabled) onClick() },
        modifier = modifier.then(contentDescriptionModifier),
        interactionSource = interactionSource,
        elevation = null,
        shape = LocalShapes.current.small,
        border = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = configuration.backgroundColor(),
            contentColor = LocalColors.current.labelPrimary,
        ),
        contentPadding = configuration.contentPadding()
    ){
        // All inner content, including text and chevron, comes from the state's layout composable.
        configuration.ButtonLayout()
    }
}

/**
 * Both preview annotations use the same tall device and fixed background. Only the font scale (1
 * versus 2) and the group differ, so each layout can be checked at double text size.
 */
@Preview(
    fontScale = 1f,
    group = "fontScale1",
    device = "spec:width=800dp,height=1500dp",
    backgroundColor = 0xFF121B20,
    showBackground = true
)
@Preview(
    fontScale = 2f,
    group = "fontScale2",
    device = "spec:width=800dp,height=1500dp",
    backgroundColor = 0xFF121B20,
    showBackground = true
)
/**
 * The sample order matters because DepartureCardPreview adds spacers by index. Index 0 is
 * standard, 1 to 4 are alternative transport, 5 is cancelled, 6 is no train and 7 to 9 are delay,
 * so spacers appear before 1, 5 and 7.
 */
@Composable
fun DepartureCardStandardPreview() {
    // The three DELAY samples cover different time combinations: a struck-out departure with only
    // a new arrival, a struck-out departure with only the original arrival, and an unchanged
    // departure with only a new arrival.
    DepartureCardPreview(
        listOf(
            PreviewData(
                variant = DepartureCardVariant.STANDARD,
                details = departureDetails(),
            ),
            PreviewData(
                variant = DepartureCardVariant.ALT_TRANSPORT,
                details = deviationDetails("Spor —", longText = true, largeImportantText = false),
                deviation = DeviationTagData.Bus(
                    textTwo = "Lysaker stasjon",
                ),
            ),
            PreviewData(
                variant = DepartureCardVariant.ALT_TRANSPORT,
                details = deviationDetails("Spor —", longText = true, largeImportantText = false),
                deviation = DeviationTagData.Taxi(
                    textTwo = "Lysaker stasjon",
                ),
            ),
            PreviewData(
                variant = DepartureCardVariant.ALT_TRANSPORT,
                details = deviationDetails("Linje 1 til Destinasjon"),
                deviation = DeviationTagData.Subway(
                    textTwo = "Lysaker stasjon",
                ),
            ),
            PreviewData(
                variant = DepartureCardVariant.ALT_TRANSPORT,
                details = deviationDetails("Spor 11"),
                deviation = DeviationTagData.Train(
                    textTwo = "Lysaker stasjon"
                ),
            ),
            PreviewData(
                variant = DepartureCardVariant.CANCELLED,
                details = deviationDetails("Spor —", longText = true, largeImportantText = true),
                deviation = DeviationTagData.Cancelled(),
            ),
            PreviewData(
                variant = DepartureCardVariant.NO_TRAIN,
                noTrainText = UiText.UiAnnotatedString(
                    stringResource(id = R.string.realtime_no_departures),
                    LocalColors.current.labelPrimary
                ),
            ),
            PreviewData(
                variant = DepartureCardVariant.DELAY,
                details = DepartureDetails(
                    departureTime = UiText.UiAnnotatedString("00:00", LocalColors.current.labelDisabled, true),
                    arrivalTime = null,
                    newDepartureTime = UiText.UiAnnotatedString("00:00", LocalColors.current.labelWarning),
                    newArrivalTime = UiText.UiAnnotatedString("00:20", LocalColors.current.labelWarning),
                    trackInformation = UiText.UiAnnotatedString("Spor 13", LocalColors.current.labelPrimary),
                ),
            ),
            PreviewData(
                variant = DepartureCardVariant.DELAY,
                details = DepartureDetails(
                    departureTime = UiText.UiAnnotatedString("00:00", LocalColors.current.labelDisabled, true),
                    arrivalTime = UiText.UiAnnotatedString("00:20", LocalColors.current.labelPrimary),
                    newDepartureTime = UiText.UiAnnotatedString("00:00", LocalColors.current.labelWarning),
                    newArrivalTime = null,
                    trackInformation = UiText.UiAnnotatedString("Spor 13", LocalColors.current.labelPrimary),
                ),
            ),
            PreviewData(
                variant = DepartureCardVariant.DELAY,
                details = DepartureDetails(
                    departureTime = UiText.UiAnnotatedString("00:00", LocalColors.current.labelPrimary),
                    arrivalTime = null,
                    newDepartureTime = null,
                    newArrivalTime = UiText.UiAnnotatedString("00:20", LocalColors.current.labelWarning),
                    trackInformation = UiText.UiAnnotatedString("Spor 13", LocalColors.current.labelPrimary),
                ),
            ),
        )
    )
}

/**
 * Sample details for the standard card: original times and track all in the primary label colour,
 * with no new times.
 */
@Composable
fun departureDetails(): DepartureDetails {
    return DepartureDetails(
        departureTime = UiText.UiAnnotatedString("00:00", LocalColors.current.labelPrimary),
        arrivalTime = UiText.UiAnnotatedString("00:20", LocalColors.current.labelPrimary),
        newDepartureTime = null,
        newArrivalTime = null,
        trackInformation = UiText.UiAnnotatedString("Spor 13", LocalColors.current.labelPrimary)
    )
}

/**
 * Sample details for deviation cards. For example, the cancelled sample passes longText and
 * largeImportantText as true, giving critical-coloured times and a track text in the disabled
 * colour.
 */
@Composable
fun deviationDetails(
    trackText: String,
    longText: Boolean = false,
    largeImportantText: Boolean = false,
): DepartureDetails {
    // largeImportantText chooses critical over warning colour. The same flag is also passed as the
    // third argument of both time strings.
    val textColor = if (largeImportantText) {
        LocalColors.current.labelCritical
    } else {
        LocalColors.current.labelWarning
    }
    // longText only chooses the track colour, disabled or primary; it does not change the text
    // itself.
    val plattformColor = if (longText) {
        LocalColors.current.labelDisabled
    } else {
        LocalColors.current.labelPrimary
    }
    return DepartureDetails(
        departureTime = UiText.UiAnnotatedString("00:00", textColor, largeImportantText),
        arrivalTime = UiText.UiAnnotatedString("00:20", textColor, largeImportantText),
        newDepartureTime = null,
        newArrivalTime = null,
        trackInformation = UiText.UiAnnotatedString(trackText, plattformColor)
    )
}

/**
 * Each row splits into two equal-weight columns. The left column shows the card enabled and the
 * right column shows it disabled, so each sample is seen in both states.
 */
@Composable
private fun DepartureCardPreview(
    previews: List<PreviewData>,
) {
    // Padding is applied both before and after the background, so the coloured area is inset by
    // 16dp and its content is inset a further 16dp.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(LocalColors.current.backgroundSecondary)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The spacers separate the groups of samples by index, which only works while the list
        // keeps the order set in DepartureCardStandardPreview.
        previews.forEachIndexed { index, previewData ->
            if (index == 1 || index == 5 || index == 7) {
                Spacer(Modifier.height(LocalDimensions.current.large))
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.weight(0.5f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // position and contentDescription are left out, so the chevron frame is 0 and
                    // no custom semantics modifier is added.
                    DepartureCard(

                        variant = previewData.variant,
                        details = previewData.details,
                        deviationTag = previewData.deviation,
                        noTrainText = previewData.noTrainText,
                        animateChevron = previewData.animateChevron,
                        isDisabled = false,
                        onClick = {}
                    )
                }
                Column(
                    modifier = Modifier.weight(0.5f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Show the deviation tag in its disabled state next to the disabled card
                    previewData.deviation?.isDisabled = true
                    // With isDisabled true, the empty onClick is never invoked, and the state
                    // object receives the disabled flag as well.
                    DepartureCard(

                        variant = previewData.variant,
                        details = previewData.details,
                        deviationTag = previewData.deviation,
                        noTrainText = previewData.noTrainText,
                        animateChevron = previewData.animateChevron,
                        isDisabled = true,
                        onClick = {}
                    )
                }
            }
        }
    }
}

/**
 * Produces the styled text that cards draw, dimmed only in the disabled state.
 */
@Composable
internal fun getAnnotatedString(text: UiText, isDisabled: Boolean): AnnotatedString {
    // The full annotated form is taken first so that its existing spans are kept in both branches.
    val baseAnnotatedString = text.asAnnotatedString()

    // The disabled colour is based on the first span style's colour. If there is no span, or that
    // span has no colour entry, labelPrimary is used instead.
    return if (isDisabled) {
        // For disabled state, get the color from the original spanStyle or use a default color
        val originalColor = baseAnnotatedString.spanStyles.firstOrNull()?.item?.color
            ?: LocalColors.current.labelPrimary

        // A new string is built so that the caller's text is not modified.
        buildAnnotatedString {
            // Appending the original keeps its spans, such as strike-through, underneath the added
            // colour style.
            append(baseAnnotatedString)
            // The dimming style covers the whole text, from 0 to its length. For "Spor 13" that
            // range is 0 to 7, so every character receives the colour at 0.3 alpha.
            addStyle(
                style = SpanStyle(
                    color = originalColor.copy(alpha = 0.3f), // 30% opacity
                ),
                start = 0,
                end = baseAnnotatedString.length
            )
        }
    } else {
        // Enabled text is returned exactly as UiText produced it, with no extra styling.
        baseAnnotatedString
    }
}
