/*
 * Provides one shared interaction source that drops everything. Its flow is empty, so components
 * given it observe no press, focus or hover states.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** Interaction source that never emits and silently accepts every interaction. */
object DisabledInteractionSource : MutableInteractionSource {

	override val interactions: Flow<Interaction> = emptyFlow()

	override suspend fun emit(interaction: Interaction) {}

	/**
	 * Reports success even though nothing is sent.
	 */
	override fun tryEmit(interaction: Interaction) = true
}
