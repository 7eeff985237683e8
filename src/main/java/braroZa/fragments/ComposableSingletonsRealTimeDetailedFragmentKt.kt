/*
 * Provides spacer composables for lazy list items. One is fixed at 40 dp and the other takes the
 * theme's xxxxlarge dimension, and each has a stored lambda for use as item content.
 */
package braroZa.fragments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.xxxxlarge

@Composable
internal fun LazyItemScope.spacer40() {
  Spacer(modifier = Modifier.height(40.dp))
}

@Composable
internal fun LazyItemScope.spacerXxxxLarge() {
  Spacer(modifier = Modifier.height(LocalDimensions.xxxxlarge))
}

/**
 * Held as a top-level value, so every use gets the same lambda instance.
 */
internal val spacer40Lambda: @Composable LazyItemScope.() -> Unit = { spacer40() }

internal val spacerXxxxLargeLambda: @Composable LazyItemScope.() -> Unit = { spacerXxxxLarge() }
