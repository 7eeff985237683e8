/*
 * Renders sample text labels for checking fonts in Android Studio previews. Each content
 * composable wraps one Material Text in AppTheme, and each has a matching preview on the same
 * background colour. The screen composable lays out a Scaffold with a snackbar host. The functions
 * share no state, so they can be previewed in any order.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import no.jalderex.jalderex.uilib.compose.theme.AppTheme

@Composable
fun DemoFontTestScreen() {
    // remember keeps one SnackbarHostState across recompositions, so any snackbar shown is not
    // lost when the screen redraws.
    val snackbarHostState = remember { SnackbarHostState() }
    // The content lambda is empty, so only the snackbar host is laid out. This screen is not
    // wrapped in AppTheme, so the Material theme already in scope applies.
    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
    ) {}
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun DemoFontTestScreenPreview() {
    DemoFontTestScreen()
}

@Composable
fun DemoFontTestHeadlineContent() {
    AppTheme {
        // With no style argument, Text takes LocalTextStyle from the surrounding composition, as
        // do the headline, body, action and link samples.
        Text(
            text = "Headline"
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun DemoFontTestHeadlineContentPreview() {
    DemoFontTestHeadlineContent()
}

@Composable
fun DemoFontTestJalderexHeadlineContent() {
    AppTheme {
        Text(
            text = "Jalderex headline"
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun DemoFontTestJalderexHeadlineContentPreview() {
    DemoFontTestJalderexHeadlineContent()
}

@Composable
fun DemoFontTestBodyContent() {
    AppTheme {
        Text(
            text = "Body"
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun DemoFontTestBodyContentPreview() {
    DemoFontTestBodyContent()
}

@Composable
fun DemoFontTestActionContent() {
    AppTheme {
        Text(
            text = "UPPER CASE ACTION"
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun DemoFontTestActionContentPreview() {
    DemoFontTestActionContent()
}

@Composable
fun DemoFontTestLinkContent() {
    AppTheme {
        Text(
            text = "Link"
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun DemoFontTestLinkContentPreview() {
    DemoFontTestLinkContent()
}

@Composable
fun DemoFontTestCaptionContent() {
    AppTheme {
        // Caption is the only sample with an explicit style, read inside AppTheme's content so it
        // uses any typography AppTheme provides.
        Text(
            text = "Caption",
            style = MaterialTheme.typography.caption
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun DemoFontTestCaptionContentPreview() {
    DemoFontTestCaptionContent()
}
