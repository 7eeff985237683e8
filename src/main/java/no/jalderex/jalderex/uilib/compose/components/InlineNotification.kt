/*
 * Draws a tappable inline notification on top of a Material Button, plus design-time previews of
 * it. InlineNotification turns its flags into an icon resource, an optional button label and an
 * interaction source. It packs these, the texts and the pressed flag into InlineNotificationState,
 * then asks that state for the border, colours, padding and inner layout of the Button.
 * NotificationPreview shows a filled and an outlined instance of one variant, and each @Preview
 * function calls it with different flags, texts or font scales.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localShapes
import no.jalderex.jalderex.uilib.extensions.capitalize

/**
 * An inline notification conveys short messages to the user about content, status, or task-specific information.
 * It can also provide a set of actions the user can take.
 *
 * @param textOne The primary and required text elements
 * @param modifier The modifier to be applied to the button layout
 * @param variant Defines the `InlineNotification` variant which affects its appearance
 * @param isPrimary Defines whether the `InlineNotification` should fill its container or outline its content
 * @param textTwo An optional secondary text element
 * @param showIcon Determines if an icon should be displayed
 * @param showButton Determines if a button should be displayed
 * @param isDisabled Determines if the `InlineNotification` should be disabled
 * @param semanticsText Text used for accessibility purposes; will not be displayed in the ui
 */
@Composable
fun InlineNotification(
    textOne: UiText,
    modifier: Modifier = Modifier,
    variant: InlineNotificationVariant? = InlineNotificationVariant.INFORMATION,
    isPrimary: Boolean = true,
    textTwo: UiText? = null,
    showIcon: Boolean = true,
    showButton: Boolean = false,
    isDisabled: Boolean = false,
    semanticsText: UiText? = null,
    onClick: () -> Unit
) {
    // Used only to guard the click callback below; the Button itself is always left enabled, so it
    // does not switch to Material's disabled colours.
    val isEnabled = !isDisabled
    // The same source is handed to the Button, so the pressed flag collected next comes from
    // presses on that Button. Enabled instances remember their own source across recompositions;
    // disabled ones all use DisabledInteractionSource.
    val interactionSource = if (!isDisabled) remember { MutableInteractionSource() } else DisabledInteractionSource
    // Recomposes the caller whenever a press starts or ends, and the new value flows into
    // InlineNotificationState.
    val isPressed by interactionSource.collectIsPressedAsState()
    // No icon when showIcon is false. Otherwise INFORMATION gets the info icon, and every other
    // value, including null, gets the solid exclamation icon.
    val iconResource = if (!showIcon) {
        null
    } else {
        when (variant) {
            InlineNotificationVariant.INFORMATION -> R.drawable.fai_circle_info
            else -> R.drawable.fai_circle_exclamation_solid
        }
    }
    // The label is a fixed string resource with no click handler of its own, because the whole
    // notification is the button.
    val buttonText = if (showButton) UiText.UiStringResource(R.string.generic_show) else null
    // A null variant is stored as INFORMATION, so the state never sees null.
    val inlineNotificationState = InlineNotificationState(textOne, variant ?: InlineNotificationVariant.INFORMATION, isPrimary, isPressed, textTwo, iconResource, buttonText)
    val addAccessibilityHintToButtonText = stringResource(R.string.accessibility_button_hint_android)
    // The announced text is the caller's text, a space, then the platform button hint, for example
    // "Delayed trains" followed by the hint string. With no semanticsText, the plain Modifier adds
    // nothing when chained below.
    val semantics = if (semanticsText != null) {
        Modifier.customSemantics("${semanticsText.asString()} $addAccessibilityHintToButtonText")
    } else {
        Modifier
    }
    // All inner layout (icon, texts, label) is delegated to the state object.
    val buttonContent: @Composable RowScope.() -> Unit = { inlineNotificationState.ButtonLayout() }

    // Turning off minimum touch-target enforcement stops Material from padding the Button out to
    // its 48dp minimum, so the notification keeps the size its content and padding give it.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // The caller's modifier runs before the semantics, and a null elevation removes the shadow
        // so the border and background alone define the look.
        Button(
            onClick = {
                if (isEnabled) {
                    // Reached only when isDisabled is false; taps on a disabled notification are
                    // swallowed here.
                    onClick()
                }
            },
            modifier = modifier.then(semantics),
            interactionSource = interactionSource,
            elevation = null,
            shape = localShapes.small,
            border = inlineNotificationState.borderStroke(),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = inlineNotificationState.backgroundColor(),
                contentColor = inlineNotificationState.contentColor()
            ),
            contentPadding = inlineNotificationState.contentPadding(),
            content = buttonContent
        )
    }
}

/**
 * Shows the filled (isPrimary true) instance above the outlined one for a single variant. The
 * default first text is the lowercased enum name passed through capitalize, for example ERROR
 * gives "error" before capitalize. A null string1 removes the second text, and modifier applies to
 * both notifications, not to the Column.
 */
@Composable
fun NotificationPreview(
    variant: InlineNotificationVariant,
    modifier: Modifier = Modifier,
    showIcon: Boolean = true,
    showButton: Boolean = false,
    string1: UiText.UiString? = UiText.UiString("Text two"),
    string2: UiText.UiString = UiText.UiString(variant.name.lowercase().capitalize())
) {
    // The first padding is an outer margin outside the elevated background, and the second insets
    // the content 16dp inside it.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(localColors.backgroundElevated)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InlineNotification(
            textOne = string2,
            modifier = modifier,
            variant = variant,
            isPrimary = true,
            textTwo = string1,
            showIcon = showIcon,
            showButton = showButton,
            onClick = {}
        )

        // Separates the filled and outlined instances so their borders and backgrounds can be
        // compared.
        Spacer(Modifier.height(localDimensions.large))

        InlineNotification(
            textOne = string2,
            modifier = modifier,
            variant = variant,
            isPrimary = false,
            textTwo = string1,
            showIcon = showIcon,
            showButton = showButton,
            onClick = {}
        )
    }
}

/**
 * All previews share this background colour; the group splits default-flag previews from those
 * that change one flag.
 */
@Preview(
    group = "default",
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun InlineNotificationErrorDefaultPreview() {
    NotificationPreview(
        variant = InlineNotificationVariant.ERROR
    )
}

@Preview(
    group = "default",
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun InlineNotificationCautionDefaultPreview() {
    NotificationPreview(
        variant = InlineNotificationVariant.CAUTION
    )
}

@Preview(
    group = "default",
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun InlineNotificationInformationDefaultPreview() {
    NotificationPreview(
        variant = InlineNotificationVariant.INFORMATION
    )
}

@Preview(
    group = "non-default",
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun InlineNotificationIconOffPreview() {
    // With showIcon false, the icon resource is null and the state lays out text only.
    NotificationPreview(
        variant = InlineNotificationVariant.INFORMATION,
        showIcon = false
    )
}

@Preview(
    group = "non-default",
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun InlineNotificationButtonOnPreview() {
    // With showButton true, the generic "show" label is added to the layout.
    NotificationPreview(
        variant = InlineNotificationVariant.INFORMATION,
        showButton = true
    )
}

@Preview(
    group = "non-default",
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun InlineNotificationTextTwoOffPreview() {
    // Passing null for string1 makes textTwo null, leaving a single line of text.
    NotificationPreview(
        variant = InlineNotificationVariant.INFORMATION,
        string1 = null
    )
}

/**
 * The same composable is rendered at font scales 1, 1.3 and 2 to check how a long text and the
 * button label wrap.
 */
@Preview(
    group = "non-default",
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Preview(
    group = "non-default",
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 1.3f
)
@Preview(
    group = "non-default",
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2f
)
@Composable
fun InlineNotificationBannerMessagePreview() {
    // The long first text forces wrapping, and the button is on with no second text.
    NotificationPreview(
        variant = InlineNotificationVariant.INFORMATION,
        showButton = true,
        string1 = null,
        string2 = UiText.UiString("Preview of Planlagt avvik mellom Drammen og Asker on two lines. Preview of Planlagt avvik mellom Drammen og Asker on two lines.")
    )
}
