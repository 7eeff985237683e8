/*
 * Defines six composables that each draw one fixed label inside AppTheme, plus a preview for each
 * that renders it in the IDE. The JvmName fixes the Java class that holds these top-level
 * functions. The activity hosts each content composable in its own ComposeView.
 */
@file:JvmName("DebugFontTestActivityKt")

package braroZa.components.debug

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.compose.theme.AppTheme

@Composable
fun DebugFontTestJalderexHeadlineContent() {
    // No style argument is passed, so Text uses the ambient text style inside AppTheme, and all
    // six labels get that same style.
    AppTheme {
        Text(
            text = "Brand Headline",
        )
    }
}

/**
 * showBackground is what makes the preview paint backgroundColor, an ARGB value, behind the text.
 */
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Composable
fun DebugFontTestJalderexHeadlineContentPreview() {
    // The preview only delegates, so it shows exactly what the activity hosts.
    DebugFontTestJalderexHeadlineContent()
}

@Composable
fun DebugFontTestHeadlineContent() {
    AppTheme {
        Text(
            text = "Headline",
        )
    }
}

@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Composable
fun DebugFontTestHeadlineContentPreview() {
    DebugFontTestHeadlineContent()
}

@Composable
fun DebugFontTestBodyContent() {
    AppTheme {
        Text(
            text = "Body",
        )
    }
}

@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Composable
fun DebugFontTestBodyContentPreview() {
    DebugFontTestBodyContent()
}

@Composable
fun DebugFontTestActionContent() {
    AppTheme {
        Text(
            text = "Action",
        )
    }
}

@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Composable
fun DebugFontTestActionContentPreview() {
    DebugFontTestActionContent()
}

@Composable
fun DebugFontTestCaptionContent() {
    AppTheme {
        Text(
            text = "Caption",
        )
    }
}

@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Composable
fun DebugFontTestCaptionContentPreview() {
    DebugFontTestCaptionContent()
}

@Composable
fun DebugFontTestLinkContent() {
    AppTheme {
        Text(
            text = "Link",
        )
    }
}

@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Composable
fun DebugFontTestLinkContentPreview() {
    // This preview also delegates, so edits to the content function show up here too.
    DebugFontTestLinkContent()
}
