/*
 * Builds a debug screen where each button reports one vibration type to the caller.
 * DebugVibrationsScreen creates a full-size LazyColumn and fills it through addVibrationItems: a
 * headline, a block of eight buttons, then a second headline. The click callback is passed
 * unchanged down to every VibrationButton, which calls it with the button's own AppVibrationType.
 * The screen does not vibrate anything itself; the caller decides what to do with the reported
 * type.
 */
package braroZa.components.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import braroZa.utils.delegates.AppVibrationType

import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography

@Composable
fun DebugVibrationsScreen(onVibrationButtonClicked: (AppVibrationType) -> Unit) = LazyColumn(
    modifier = Modifier
        .fillMaxSize()
        .background(color = localColors.backgroundPrimary)
        .padding(horizontal = 16.dp),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    addVibrationItems(onVibrationButtonClicked)
}

@Composable
@Preview
fun DebugVibrationsScreenPreview() {
    // The preview passes an empty lambda, so taps in the preview do nothing.
    DebugVibrationsScreen({})
}

/**
 * Adds three list items in a fixed order: the first headline, the whole button block, then the
 * second headline.
 */
private fun LazyListScope.addVibrationItems(onVibrationButtonClicked: (AppVibrationType) -> Unit) {
    item { HeadlineText(HEADLINE_1) }
    // All eight buttons sit inside this one lazy item, so they are composed together rather than
    // one row at a time.
    item { VibrationButtons(onVibrationButtonClicked) }
    item { HeadlineText(HEADLINE_2) }
}

@Composable
private fun LazyItemScope.VibrationButtons(onVibrationButtonClicked: (AppVibrationType) -> Unit) {
    // Every button has a spacer above it. Medium gaps keep the DEPRECATED pair together and the
    // ONESHOT pair together, and xlarge gaps separate every other button.
    Spacer(modifier = Modifier.height(localDimensions.medium))
    VibrationButton(AppVibrationType.DEPRECATED_50, onVibrationButtonClicked)

    Spacer(modifier = Modifier.height(localDimensions.medium))
    VibrationButton(AppVibrationType.DEPRECATED_100, onVibrationButtonClicked)

    Spacer(modifier = Modifier.height(localDimensions.xlarge))
    VibrationButton(AppVibrationType.ONESHOT_50, onVibrationButtonClicked)

    Spacer(modifier = Modifier.height(localDimensions.medium))
    VibrationButton(AppVibrationType.ONESHOT_100, onVibrationButtonClicked)

    Spacer(modifier = Modifier.height(localDimensions.xlarge))
    VibrationButton(AppVibrationType.PREDEF_CLICK, onVibrationButtonClicked)

    Spacer(modifier = Modifier.height(localDimensions.xlarge))
    VibrationButton(AppVibrationType.PREDEF_DOUBLE, onVibrationButtonClicked)

    Spacer(modifier = Modifier.height(localDimensions.xlarge))
    VibrationButton(AppVibrationType.PREDEF_HEAVY, onVibrationButtonClicked)

    Spacer(modifier = Modifier.height(localDimensions.xlarge))
    VibrationButton(AppVibrationType.CUSTOM_DOUBLE, onVibrationButtonClicked)
}


@Composable
fun HeadlineText(text: String) = Text(
    modifier = Modifier.padding(top = localDimensions.xlarge),
    text = text,
    style = localTypography.headline1.copy(color = localColors.labelPrimary)
)

@Composable
private fun VibrationButton(
    vibration: AppVibrationType,
    onVibrationButtonClicked: (AppVibrationType) -> Unit
) = MainButton(
    text = vibration.description,
    variant = MainButtonVariant.SECONDARY,
    buttonSize = ButtonSize.BIG
) {
    onVibrationButtonClicked(vibration)
}

private const val HEADLINE_1 = "These vibrations use rhythms that are now DEPRECATED.\nDo not use!!!!"
private const val HEADLINE_2 = "These vibrations are built properly :)"
