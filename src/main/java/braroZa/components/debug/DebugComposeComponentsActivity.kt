package braroZa.components.debug

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import braroZa.common.SuperActivity
import braroZa.components.compose.AppTheme
import braroZa.components.compose.FilterButton
import braroZa.components.compose.PrimaryButton
import braroZa.components.compose.SecondaryButton
import braroZa.components.compose.TextButtonType
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.DebugComposeComponentsBinding

/**
 * Screen that shows every button style in its enabled, disabled, error, icon and loading states so
 * they can be checked by eye.
 */
class DebugComposeComponentsActivity : SuperActivity() {

    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var views: DebugComposeComponentsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before its compose view can receive a strategy and content.
        views = DebugComposeComponentsBinding.inflate(layoutInflater)
        // The strategy is set before setContent so that the first composition is already tied to
        // the view tree's lifecycle.
        views.compose.setViewCompositionStrategy(
            // Dispose of the Composition when the view tree's lifecycle owner is destroyed
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        // Content is wrapped in AppTheme so the buttons resolve colors, shapes, dimensions and
        // typography from the theme's locals.
        views.compose.setContent {
            AppTheme {
                // The stacked variants can be taller than the screen, so the column scrolls inside
                // the full-size view.
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // Every onClick is an empty lambda because only appearance and state are
                    // exercised here.
                    Text("Primary Buttons")
                    PrimaryButton(
                        text = "Enabled",
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    PrimaryButton(
                        text = "Disabled",
                        enabled = false,
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    PrimaryButton(
                        text = "Enabled w icon",
                        leadingIcon = R.drawable.fai_add,
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    PrimaryButton(
                        text = "Enabled w icon and loading",
                        leadingIcon = R.drawable.fai_add,
                        loading = true,
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    PrimaryButton(
                        text = "Disabled w icon",
                        leadingIcon = R.drawable.fai_add,
                        enabled = false,
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    Text("Secondary Buttons")
                    SecondaryButton(
                        text = "Enabled",
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    SecondaryButton(
                        text = "Error",
                        type = TextButtonType.Error,
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    SecondaryButton(
                        text = "Enabled w icon",
                        leadingIcon = R.drawable.fai_add,
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    SecondaryButton(
                        text = "Enabled w icon and loading",
                        leadingIcon = R.drawable.fai_add,
                        loading = true,
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    SecondaryButton(
                        text = "Disabled",
                        enabled = false,
                        modifier = Modifier.padding(vertical = 4.dp),
                        onClick = { },
                    )
                    Text("Filter Buttons")
                    // Filter buttons sit side by side in one row, unlike the stacked primary and
                    // secondary buttons.
                    Row {
                        FilterButton(
                            text = "Enabled",
                            modifier = Modifier.padding(4.dp),
                            onClick = { },
                        )
                        FilterButton(
                            text = "Error",
                            type = TextButtonType.Error,
                            modifier = Modifier.padding(4.dp),
                            onClick = { },
                        )
                        FilterButton(
                            text = "Enabled w icon",
                            leadingIcon = R.drawable.fai_add,
                            modifier = Modifier.padding(4.dp),
                            onClick = { },
                        )
                        FilterButton(
                            text = "Enabled w icon and loading",
                            leadingIcon = R.drawable.fai_add,
                            loading = true,
                            modifier = Modifier.padding(4.dp),
                            onClick = { },
                        )
                        FilterButton(
                            text = "Disabled",
                            enabled = false,
                            modifier = Modifier.padding(4.dp),
                            onClick = { },
                        )
                    }
                }
            }
        }

        // ComposeView composes once it is attached, so setting content before setContentView is
        // fine.
        setContentView(views.root)
    }
}
