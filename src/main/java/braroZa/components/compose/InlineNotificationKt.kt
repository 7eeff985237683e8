package braroZa.components.compose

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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.utils.extensions.capitalize
import braroZa.utils.extensions.customSemantics
import no.jalderex.jalderex.R
import timber.log.Timber
import no.jalderex.jalderex.uilib.compose.theme.*
import no.jalderex.jalderex.uilib.compose.components.DisabledInteractionSource
import no.jalderex.jalderex.uilib.compose.components.InlineNotificationState

/**
 * Preview function to provide variations of InlineNotification
 *
 * @param variant - The style variation of the inline notification
 * @param modifier - The modifier that should be applied to the notifications
 * @param showIcon - Determines if an icon should be shown in the notifications
 * @param hasButton - Determines if the notifications show the button text
 * @param textTwo - The second text of the notifications
 * @param headline - The title of the notifications
 */
@Composable
fun NotificationPreview(
    variant: InlineNotificationVariant,
    modifier: Modifier = Modifier,
    showIcon: Boolean = true,
    hasButton: Boolean = false,
    textTwo: UiText.UiString? = UiText.UiString("Text two"),
    headline: UiText.UiString = UiText.UiString(variant.name.lowercase().capitalize()),
) {

    // The padding order matters. The first padding is a margin outside the elevated background,
    // and the second pads the content inside it.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(color = LocalColors.backgroundElevated)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The same notification is rendered twice, once with fillWidth true and once with false,
        // so both layouts can be compared.
        InlineNotification(
            textOne = headline,
            modifier = modifier,
            variant = variant,
            fillWidth = true,
            textTwo = textTwo,
            showIcon = showIcon,
            hasButton = hasButton,
            isLoading = false,
            onClick = ::onFirstClick,
        )
        Spacer(Modifier.height(LocalDimensions.large))
        InlineNotification(
            textOne = headline,
            modifier = modifier,
            variant = variant,
            fillWidth = false,
            textTwo = textTwo,
            showIcon = showIcon,
            hasButton = hasButton,
            isLoading = false,
            onClick = ::onSecondClick
        )
    }
}

/**
 * These are named no-op click handlers used only by the previews.
 */
private fun onFirstClick() {
    // no-op
}

private fun onSecondClick() {
    // no-op
}

/**
 * A composable component that displays a notification message as a button with an optional icon
 * and optional button text.
 *
 * @param textOne: Text to display in the notification
 * @param modifier: Optional modifier for customizing the layout
 * @param variant: Visual style of the notification
 * @param fillWidth: Passed on to the notification state
 * @param textTwo: Optional second text of the notification
 * @param showIcon: Whether to show an icon (circle info for informational otherwise circle exclamation)
 * @param hasButton: Whether to show the "show" button text
 * @param isLoading: While true, interactions are disabled and clicks are ignored
 * @param accessibilityText: Optional accessibility text to describe the notification
 * @param onClick: Called when the notification is clicked and not loading
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InlineNotification(
    textOne: UiText,
    modifier: Modifier = Modifier,
    variant: InlineNotificationVariant = InlineNotificationVariant.INFORMATION,
    fillWidth: Boolean = true,
    textTwo: UiText? = null,
    showIcon: Boolean = true,
    hasButton: Boolean = false,
    isLoading: Boolean = false,
    accessibilityText: UiText? = null,
    onClick: () -> Unit
) {
    val isClickable = !isLoading
    // While loading, the shared DisabledInteractionSource is passed to the button in place of a
    // remembered source, and the pressed state below is collected from whichever source is in use.
    val interactionSource: MutableInteractionSource =
        if (!isLoading) remember { MutableInteractionSource() } else DisabledInteractionSource
    // The pressed value is read during composition and passed into InlineNotificationState, so
    // each press and release recomposes the notification with its pressed styling.
    val isPressedState = interactionSource.collectIsPressedAsState()

    // Only INFORMATION gets the info icon. ERROR, CAUTION and any other variant get the solid
    // exclamation icon. When showIcon is false the icon is null.
    val iconResource = if (!showIcon) null else when (variant) {
        InlineNotificationVariant.INFORMATION -> R.drawable.fai_circle_info
        else -> R.drawable.fai_circle_exclamation_solid
    }
    // The button text is always the generic "show" string, and it is null when hasButton is false.
    val buttonText = if (!hasButton) null else UiText.UiStringResource(R.string.generic_show)
    val state = InlineNotificationState(
        textOne,
        variant,
        fillWidth,
        isPressedState.value,
        textTwo,
        iconResource,
        buttonText
    )
    val buttonHintText = stringResource(R.string.accessibility_button_hint_android)
    // The semantics text is the accessibility text followed by a space and the button hint. With
    // no accessibility text, no custom semantics are added.
    val customSemantics = if (accessibilityText != null) {
        Modifier.customSemantics("${accessibilityText.asString()} $buttonHintText")
    } else {
        Modifier
    }
    val buttonContent: @Composable RowScope.() -> Unit = {
        state.ButtonLayout()
    }
    // Turning off minimum interactive size enforcement keeps Material from padding the button out
    // to the minimum touch target, so the notification's size follows its content and padding.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        val buttonPadding = state.contentPadding()
        val containerShape = LocalShapes.small
        val buttonTextColor = state.contentColor()

        val buttonColors = ButtonDefaults.buttonColors(
            backgroundColor = state.backgroundColor(),
            contentColor = buttonTextColor
        )

        val borderStroke = state.borderStroke()
        // elevation = null removes the button shadow, so only the background, border and shape set
        // the look.
        Button(
            onClick = {
                onButtonClick(isLoading, isClickable, onClick, isPressedState)
            }, modifier = modifier.then(customSemantics), interactionSource = interactionSource,
            elevation = null,
            shape = containerShape,
            border = borderStroke,
            colors = buttonColors,
            contentPadding = buttonPadding,
            content = buttonContent
        )
    }
}

private fun onButtonClick(
    isLoading: Boolean,
    isClickable: Boolean,
    onClick: () -> Unit,
    isPressedState: State<Boolean>
) {
    // Logs every click at verbose level, including clicks that are dropped.
    Timber.v("isLoading: $isLoading, isClickable: $isClickable, isPressed: ${isPressedState.value}")
    // isClickable is always the inverse of isLoading, so a click during loading is logged but
    // never reaches onClick.
    if (isClickable) {
        onClick()
    }
}

/**
 * The three font scales (1.0, 1.3 and 2.0) show how the long two-line headline wraps as text
 * grows.
 */
@Preview(backgroundColor = 0xFF121B20, group = "non-default", showBackground = true)
@Preview(backgroundColor = 0xFF121B20, fontScale = 1.3f, group = "non-default", showBackground = true)
@Preview(backgroundColor = 0xFF121B20, fontScale = 2.0f, group = "non-default", showBackground = true)
@Composable
fun InlineNotificationBannerMessagePreview() {
    NotificationPreview(
        variant = InlineNotificationVariant.INFORMATION,
        hasButton = true,
        textTwo = null,
        headline = UiText.UiString("Preview of Planlagt avvik mellom Drammen og Asker on two lines. Preview of Planlagt avvik mellom Drammen og Asker on two lines.")
    )
}

@Preview(backgroundColor = 0xFF121B20, group = "non-default", showBackground = true)
@Composable
fun InlineNotificationButtonOnPreview() {
    NotificationPreview(variant = InlineNotificationVariant.INFORMATION, hasButton = true)
}

@Preview(backgroundColor = 0xFF121B20, group = "default", showBackground = true)
@Composable
fun InlineNotificationInformationDefaultPreview() {
    NotificationPreview(variant = InlineNotificationVariant.INFORMATION)
}

@Preview(backgroundColor = 0xFF121B20, group = "default", showBackground = true)
@Composable
fun InlineNotificationErrorDefaultPreview() {
    NotificationPreview(variant = InlineNotificationVariant.ERROR)
}

@Preview(backgroundColor = 0xFF121B20, group = "default", showBackground = true)
@Composable
fun InlineNotificationCautionDefaultPreview() {
    NotificationPreview(variant = InlineNotificationVariant.CAUTION)
}

@Preview(backgroundColor = 0xFF121B20, group = "non-default", showBackground = true)
@Composable
fun InlineNotificationIconOffPreview() {
    NotificationPreview(variant = InlineNotificationVariant.INFORMATION, showIcon = false)
}

@Preview(backgroundColor = 0xFF121B20, group = "non-default", showBackground = true)
@Composable
fun InlineNotificationTextTwoOffPreview() {
    NotificationPreview(variant = InlineNotificationVariant.INFORMATION, textTwo = null)
}
