/*
 * Multipreview annotation: applying it to a composable renders four previews in one group, at font
 * scales 0.85, 1, 1.5 and 2, each with a background.
 */
package braroZa.utils.extensions

import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "small font", group = "Font scaling", fontScale = 0.85f, showBackground = true)
@Preview(name = "regular font", group = "Font scaling", fontScale = 1f, showBackground = true)
@Preview(name = "large font", group = "Font scaling", fontScale = 1.5f, showBackground = true)
@Preview(name = "extra large font", group = "Font scaling", fontScale = 2f, showBackground = true)
annotation class FontScalePreviews
