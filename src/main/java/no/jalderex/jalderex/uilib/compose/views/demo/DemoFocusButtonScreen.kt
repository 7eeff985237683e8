/*
 * Shows a demo screen of FocusButton in two variants, DEFAULT and ACCENT. Each variant appears
 * with solid off and on, and each of those as an enabled and a disabled button. Every button pair
 * keeps its own remembered Boolean flag. A click sets the flag to true, then a LaunchedEffect
 * keyed on the flag shows a snackbar on the shared SnackbarHostState and clears the flag. Small
 * MutableState<Boolean> extensions wrap reading and writing that flag, and private headline
 * helpers apply theme typography with the primary label color.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.components.FocusButton
import no.jalderex.jalderex.uilib.compose.components.FocusButtonVariant
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.extensions.capitalize
import no.jalderex.jalderex.uilib.compose.theme.*

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun DemoFocusButtonScreen() {

    // Remembered so the same host survives recomposition; all four pairs post to this single host.
    val snackbarHostState = remember { SnackbarHostState() }

    // The content lambda ignores the padding argument Scaffold supplies, which is why the lint
    // warning is suppressed above.
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }, //Pass the hostState to snackbarHost

        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalColors.backgroundPrimary)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Headline1("Focus buttons")

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each row holds one variant, with solid off on the left and solid on on the
                    // right, separated by a large spacer.
                    focusButtonPair(snackbarHostState, FocusButtonVariant.DEFAULT, false, R.drawable.fai_plus)
                    Spacer(
                        modifier = Modifier
                            .width(LocalDimensions.large)
                    )
                    focusButtonPair(snackbarHostState, FocusButtonVariant.DEFAULT, true, R.drawable.fai_plus)
                }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    focusButtonPair(snackbarHostState, FocusButtonVariant.ACCENT, false, R.drawable.fai_plus)
                    Spacer(
                        modifier = Modifier
                            .width(LocalDimensions.large)
                    )
                    focusButtonPair(snackbarHostState, FocusButtonVariant.ACCENT, true, R.drawable.fai_plus)
                }

                // Adds trailing space below the last row.
                Spacer(
                    modifier = Modifier
                        .height(LocalDimensions.xxxxlarge)
                )
            }
        }
    )
}

@Preview
@Composable
fun DemoFocusButtonScreenPreview() {
    DemoFocusButtonScreen()
}

@Composable
fun focusButtonPair(
    snackbarHostState: SnackbarHostState,
    variant: FocusButtonVariant,
    solid: Boolean,
    @DrawableRes icon: Int? = null
) {
    // Remembered per call site, so each of the four pairs has an independent flag and pressing one
    // does not trigger another.
    val flag = remember { mutableStateOf(false) }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Headline4("Solid = ${if (solid) "on" else "off"}")
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(vertical = 16.dp)
                .background(LocalColors.backgroundElevated)
                .padding(16.dp)
        ) {
            // The label comes from the enum name, lowercased and then passed through the project's
            // capitalize extension.
            FocusButton(text = variant.name.lowercase().capitalize(),
                variant = variant,
                isSolid = solid,
                icon = icon,
                onClick = { flag.enableFlag() })
            FocusButton(text = "Disabled",
                variant = variant,
                isSolid = solid,
                modifier = Modifier.padding(top = LocalDimensions.large),
                icon = icon,
                isDisabled = true,
                onClick = { flag.enableFlagFromDisabled() })
        }
    }

    // Keyed on the flag value, so the effect restarts whenever it flips. A press turns it to true,
    // so the effect shows a snackbar, suspending until that snackbar is dismissed, and then sets
    // it to false. That change restarts the effect, which does nothing. Presses made while the
    // snackbar is up write true over true, so the key does not change and no extra snackbar is
    // queued.
    LaunchedEffect(flag.isFlagSet()) {
        if (flag.isFlagSet()) {
            snackbarHostState.showSnackbar("Button pressed")
            flag.setFlagValue(false)
        }
    }
}

/**
 * Reads the flag; used both as the effect key and as the check inside the effect.
 */
fun MutableState<Boolean>.isFlagSet(): Boolean {
    return this.value
}

fun MutableState<Boolean>.setFlagValue(enabled: Boolean) {
    this.value = enabled
}

/**
 * Called from the enabled button's click handler.
 */
fun MutableState<Boolean>.enableFlag() {
    setFlagValue(true)
}

/**
 * Called from the disabled button's click handler; it sets the same value as enableFlag, so both
 * buttons act alike here.
 */
fun MutableState<Boolean>.enableFlagFromDisabled() {
    setFlagValue(true)
}

@Composable
private fun Headline1(text: String) {
    // copy keeps the headline1 style but replaces its color; Headline4 below does the same with
    // headline4.
    val styledText = localTypography.headline1.copy(color = LocalColors.labelPrimary)
    Text(
        text = text,
        modifier = Modifier
            .padding(top = LocalDimensions.xlarge),
        style = styledText,
    )
}

@Composable
private fun Headline4(text: String) {
    val styledText = localTypography.headline4.copy(color = LocalColors.labelPrimary)
    Text(
        text = text,
        modifier = Modifier
            .padding(top = LocalDimensions.xlarge),
        style = styledText,
    )
}
