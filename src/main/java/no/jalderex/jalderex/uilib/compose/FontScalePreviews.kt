/*
 * Multipreview annotation: a composable marked with FontScalePreviews is rendered four times in
 * the "Font scaling" group, at font scales 0.85, 1.0, 1.5 and 2.0, each with a background.
 */
package no.jalderex.jalderex.uilib.compose

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "small font",
    group = "Font scaling",
    showBackground = true,
    fontScale = 0.85f,
)

@Preview(
    name = "regular font",
    group = "Font scaling",
    showBackground = true,
    fontScale = 1.0f,
)

@Preview(
    name = "large font",
    group = "Font scaling",
    showBackground = true,
    fontScale = 1.5f,
)

@Preview(
    name = "extra large font",
    group = "Font scaling",
    showBackground = true,
    fontScale = 2.0f,
)

annotation class FontScalePreviews
