/*
 * Provides nonScaled variants of TextUnit and TextStyle that cancel the user's font scale so text
 * keeps its declared size. A preview compares scaled and non-scaled 14 sp text at each font scale.
 * The extensions read LocalDensity, so they work only inside composition.
 */
package no.jalderex.jalderex.uilib.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Dividing by fontScale undoes the scaling applied at render. For example, 14.sp at fontScale 1.5
 * becomes about 9.33 sp, which renders like 14 sp at scale 1.
 */
val TextUnit.nonScaled: TextUnit
    @Composable
    @JvmName("getNonScaled")
    get() = (this.value / LocalDensity.current.fontScale).sp

/**
 * Only fontSize is rewritten, and the other style fields are copied as they are.
 */
val TextStyle.nonScaled: TextStyle
    @Composable
    @JvmName("getNonScaled")
    get() = copy(fontSize = fontSize.nonScaled)

@FontScalePreviews
@Composable
fun NonScaledTextPreview() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Test text, size 14",
            style = TextStyle(
                fontSize = 14.sp
            ),
            modifier = Modifier.background(Color.LightGray)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // This text keeps the same rendered size in every preview, while the first one grows with
        // fontScale.
        Text(
            text = "Test text, size 14",
            style = TextStyle(
                fontSize = 14.sp.nonScaled
            ),
            modifier = Modifier.background(Color.LightGray)
        )
    }
}
