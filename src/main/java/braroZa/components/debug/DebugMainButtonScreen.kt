/*
 * Renders a scrollable debug catalogue of main buttons in every variant and size.
 * DebugMainButtonScreen holds one disabled flag per variant and hands the same flag to every
 * MainButtonPair of that variant, so clicking the primary button in any size disables the primary
 * buttons in all three sizes. Each pair draws a clickable button and an always-disabled one. A
 * click goes through setStateTemporarily, which sets the flag at once and clears it from a
 * coroutine in the lifecycle owner's scope after 3000 ms. Tertiary buttons are grouped in one
 * elevated panel at the end of the list.
 */
package braroZa.components.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import braroZa.components.compose.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.ButtonSize.BIG
import no.jalderex.jalderex.uilib.compose.components.ButtonSize.MEDIUM
import no.jalderex.jalderex.uilib.compose.components.ButtonSize.SMALL
import braroZa.components.compose.MainButton
import braroZa.components.compose.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant.CRITICAL
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant.PRIMARY
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant.SECONDARY
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant.TERTIARY
import braroZa.components.compose.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import braroZa.components.compose.localTypography
import braroZa.utils.extensions.capitalize
import no.jalderex.jalderex.R

@Suppress("MagicNumber")
@Composable
fun DebugMainButtonScreen() {
    // There is one flag per variant, shared across sizes. remember keeps each flag across
    // recompositions, but not across a configuration change.
    val isPrimaryTemporarilyDisabled = remember { mutableStateOf(false) }
    val isSecondaryTemporarilyDisabled = remember { mutableStateOf(false) }
    val isTertiaryTemporarilyDisabled = remember { mutableStateOf(false) }
    val isCriticalTemporarilyDisabled = remember { mutableStateOf(false) }
    // The owner is read once here and passed down so that the reset coroutine runs in its
    // lifecycleScope.
    val lifecycleOwner = LocalLifecycleOwner.current

    val modifier = Modifier
        .fillMaxSize()
        .background(localColors.backgroundPrimary)
        .padding(horizontal = 16.dp)
    LazyColumn(
        modifier = modifier,
        horizontalAlignment = CenterHorizontally,
        content = {
            item { Headline1("Main button Big") }
            item { MainButtonPair(PRIMARY, BIG, isPrimaryTemporarilyDisabled, lifecycleOwner) }
            item { MainButtonPair(SECONDARY, BIG, isSecondaryTemporarilyDisabled, lifecycleOwner) }
            item { MainButtonPair(CRITICAL, BIG, isCriticalTemporarilyDisabled, lifecycleOwner) }
            item { Headline1("Main button Medium") }
            item { MainButtonPair(PRIMARY, MEDIUM, isPrimaryTemporarilyDisabled, lifecycleOwner) }
            item { MainButtonPair(SECONDARY, MEDIUM, isSecondaryTemporarilyDisabled, lifecycleOwner) }
            item { MainButtonPair(CRITICAL, MEDIUM, isCriticalTemporarilyDisabled, lifecycleOwner) }
            item { Headline1("Main button Small") }
            item { MainButtonPair(PRIMARY, SMALL, isPrimaryTemporarilyDisabled, lifecycleOwner) }
            item { MainButtonPair(SECONDARY, SMALL, isSecondaryTemporarilyDisabled, lifecycleOwner) }
            item { MainButtonPair(CRITICAL, SMALL, isCriticalTemporarilyDisabled, lifecycleOwner) }
            item {
                // The first padding adds space outside the elevated background and the second adds
                // space inside it. All tertiary rows sit in this single list item.
                Column(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .background(localColors.backgroundElevated)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = CenterHorizontally
                ) {
                    Headline1("Main button Tertiary - Big")
                    MainButtonPair(TERTIARY, BIG, isTertiaryTemporarilyDisabled, lifecycleOwner, "Text")
                    Headline1("Main button Tertiary - Medium")
                    MainButtonPair(
                        TERTIARY,
                        MEDIUM,
                        isTertiaryTemporarilyDisabled,
                        lifecycleOwner,
                        "Text tertiary"
                    )
                    Headline1("Main button Tertiary - Small")
                    MainButtonPair(TERTIARY, SMALL, isTertiaryTemporarilyDisabled, lifecycleOwner, "Text tertiary")
                }
            }
        }
    )
}

/**
 * Section title with extra top spacing, coloured with the primary label colour.
 */
@Composable
private fun Headline1(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(top = localDimensions.xlarge),
        style = localTypography.headline1.copy(color = localColors.labelPrimary)
    )
}

@Composable
private fun MainButtonPair(
    variant: MainButtonVariant,
    buttonSize: ButtonSize,
    temporarilyDisabledState: MutableState<Boolean>,
    lifecycleOwner: LifecycleOwner,
    replacementTitle: String? = null
) {
    val trailingDrawable = R.drawable.fai_plus
    // Without a replacement, the enum name is lowercased and passed to capitalize, so CRITICAL
    // starts from "critical".
    val title: String = replacementTitle ?: variant.name.lowercase().capitalize()
    // Reading .value here subscribes this pair to the shared flag, so every pair of the same
    // variant recomposes when it flips.
    val isTemporarilyDisabled: Boolean = temporarilyDisabledState.value
    val modifier = Modifier.padding(top = localDimensions.medium)

    // The click does not disable only this button; it flips the flag that all pairs of the variant
    // share.
    val onTemporaryClick: () -> Unit = { setStateTemporarily(temporarilyDisabledState, lifecycleOwner) }
    MainButton(
        text = title,
        variant = variant,
        buttonSize = buttonSize,
        modifier = modifier,
        isDisabled = isTemporarilyDisabled,
        iconResId = trailingDrawable,
        onClick = onTemporaryClick
    )
    // The second button is always disabled and shows the replacement title or "Disabled".
    val isDisabledTitle: String = replacementTitle ?: "Disabled"
    val isDisabledModifier = Modifier.padding(
        top = localDimensions.large,
        bottom = localDimensions.xlarge
    )
    // The empty lambda is remembered so the same instance is passed to MainButton on every
    // recomposition.
    val doNothingClick = remember { {} }
    MainButton(
        text = isDisabledTitle,
        variant = variant,
        buttonSize = buttonSize,
        modifier = isDisabledModifier,
        isDisabled = true,
        iconResId = trailingDrawable,
        onClick = doNothingClick
    )
}

@Suppress("MagicNumber")
private fun setStateTemporarily(
    state: MutableState<Boolean>,
    lifecycleOwner: LifecycleOwner
) {
    // The flag is set synchronously, so the buttons render disabled on the next frame, before the
    // coroutine starts.
    state.value = true
    // Each call launches a separate coroutine and never cancels an earlier one. If the owner is
    // destroyed before the delay ends, the scope is cancelled and the flag stays true.
    lifecycleOwner.lifecycleScope.launch {
        // This is 3000 ms, so a click at time 0 re-enables the variant at about 3 seconds.
        delay(3000)
        state.value = false
    }
}

/**
 * Preview entry point that renders the full screen.
 */
@Preview
@Composable
fun DebugMainButtonScreenPreview() = DebugMainButtonScreen()
