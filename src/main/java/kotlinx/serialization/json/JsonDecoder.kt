/*
 * Decoder that also exposes its Json instance and reads input as a JsonElement tree.
 */
package kotlinx.serialization.json

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

abstract interface JsonDecoder : Decoder, CompositeDecoder {
  abstract val json: Json

  abstract fun decodeJsonElement(): JsonElement
}
