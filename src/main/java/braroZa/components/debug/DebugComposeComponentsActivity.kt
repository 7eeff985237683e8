/*
 * Builds a debug screen that shows the app's Compose button components in their enabled, disabled,
 * icon, loading and error states. The activity inflates a view binding, puts Compose content into
 * its compose view, and then installs the binding root as the content view.
 * DebugComposeComponentsContent is a second catalogue, reached here only through its preview, that
 * covers MainButton and FocusButton. Its MainButtons share one boolean state per variant, so a tap
 * starts loading on every size of that variant at once. flashTemporarily clears that state again
 * on the coroutine scope of the lifecycle owner passed in.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import braroZa.components.compose.localColors
import braroZa.components.compose.localTypography
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import braroZa.components.compose.ButtonSize
import braroZa.components.compose.FocusButton
import braroZa.components.compose.FocusButtonVariant
import braroZa.components.compose.MainButton
import braroZa.components.compose.MainButtonVariant
import braroZa.utils.extensions.capitalize

/**
 * Every button here has an empty click handler, so the screen only shows what each component looks
 * like.
 */
class DebugComposeComponentsActivity : SuperActivity() {

    /**
     * This is lateinit because the binding can only be inflated once onCreate has a
     * layoutInflater; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var views: DebugComposeComponentsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated with no parent, so its root only joins the window through
        // setContentView at the end of onCreate.
        views = DebugComposeComponentsBinding.inflate(layoutInflater)
        views.compose.setViewCompositionStrategy(
            // Dispose of the Composition when the view tree's lifecycle owner is destroyed
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        // Content set here is only composed once the compose view is attached to a window, so
        // setting it before setContentView works.
        views.compose.setContent {
            AppTheme {
                // verticalScroll lets the list of buttons run past the screen height;
                // rememberScrollState keeps the scroll position across recompositions.
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // Each section gives the same buttons vertical padding and changes one flag at
                    // a time (enabled, leadingIcon, loading, type), so the states can be compared
                    // side by side.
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
                    // Only SecondaryButton and FilterButton are given TextButtonType.Error;
                    // PrimaryButton is never shown with a type here.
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
                    // The five filter buttons sit in a Row with no horizontal scroll, so together
                    // they have to fit in the screen width.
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

        // Sets the binding root, which holds the compose view set up above, as the whole activity
        // layout.
        setContentView(views.root)
    }
}

/**
 * Gives the IDE preview a way to render the MainButton and FocusButton catalogue without starting
 * an activity.
 */
@Preview
@Composable
fun DebugComposeComponentsContentPreview() {
    DebugComposeComponentsContent()
}

/**
 * The catalogue shows each MainButton variant at BIG, MEDIUM and SMALL size, plus the TERTIARY
 * variant on an elevated background, and then two FocusButton variants.
 */
@Composable
fun DebugComposeComponentsContent() {
    // There is one remembered loading flag per variant, and it is passed to all three sizes of
    // that variant. Tapping the SMALL primary button, for example, sets primaryState to true and
    // turns on loading for the BIG, MEDIUM and SMALL primary buttons together.
    val primaryState = remember { mutableStateOf(false) }
    val secondaryState = remember { mutableStateOf(false) }
    val tertiaryState = remember { mutableStateOf(false) }
    val criticalState = remember { mutableStateOf(false) }
    // The composition's lifecycle owner is passed down so that flashTemporarily can run its reset
    // timer on that owner's lifecycleScope.
    val owner = LocalLifecycleOwner.current

    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(localColors.backgroundPrimary)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SectionTitle("Main buttons - Big")
            MainButtonItem(MainButtonVariant.PRIMARY, ButtonSize.BIG, primaryState, owner)
            MainButtonItem(MainButtonVariant.SECONDARY, ButtonSize.BIG, secondaryState, owner)
            MainButtonItem(MainButtonVariant.CRITICAL, ButtonSize.BIG, criticalState, owner)

            SectionTitle("Main buttons - Medium")
            MainButtonItem(MainButtonVariant.PRIMARY, ButtonSize.MEDIUM, primaryState, owner)
            MainButtonItem(MainButtonVariant.SECONDARY, ButtonSize.MEDIUM, secondaryState, owner)
            MainButtonItem(MainButtonVariant.CRITICAL, ButtonSize.MEDIUM, criticalState, owner)

            SectionTitle("Main buttons - Small")
            MainButtonItem(MainButtonVariant.PRIMARY, ButtonSize.SMALL, primaryState, owner)
            MainButtonItem(MainButtonVariant.SECONDARY, ButtonSize.SMALL, secondaryState, owner)
            MainButtonItem(MainButtonVariant.CRITICAL, ButtonSize.SMALL, criticalState, owner)

            // TERTIARY buttons are drawn inside their own padded column with the elevated
            // background, unlike the other variants. They also get explicit text, so their
            // disabled copies show that text instead of "Disabled".
            Column(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .background(localColors.backgroundElevated)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SectionTitle("Main button Tertiary - Big")
                MainButtonItem(MainButtonVariant.TERTIARY, ButtonSize.BIG, tertiaryState, owner, "Text")

                SectionTitle("Main button Tertiary - Medium")
                MainButtonItem(MainButtonVariant.TERTIARY, ButtonSize.MEDIUM, tertiaryState, owner, "Text tertiary")

                SectionTitle("Main button Tertiary - Small")
                MainButtonItem(MainButtonVariant.TERTIARY, ButtonSize.SMALL, tertiaryState, owner, "Text tertiary")
            }

            SectionTitle("Focus buttons")
            FocusButtonItem(FocusButtonVariant.DEFAULT, icon = R.drawable.fai_plus)
            FocusButtonItem(FocusButtonVariant.ACCENT, icon = R.drawable.fai_plus)

            // Adds empty space at the bottom so the last focus buttons can be scrolled clear of
            // the screen edge.
            Spacer(Modifier.height(localDimensions.xxxxlarge))
        }
    }
}

/**
 * Section heading with top padding, using the headline1 style with its colour replaced by
 * labelPrimary.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = localDimensions.xlarge),
        style = localTypography.headline1.copy(color = localColors.labelPrimary)
    )
}

/**
 * Shows one variant as an outlined button that is not loading, followed by a solid button that is
 * disabled. Both buttons use the same text and icon inside one elevated column.
 */
@Composable
private fun FocusButtonItem(variant: FocusButtonVariant, icon: Int? = null) {
    Column(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .background(localColors.backgroundElevated)
            .padding(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The label is the enum name in lower case, passed through the project's capitalize
        // extension.
        FocusButton(
            text = variant.name.lowercase().capitalize(),
            variant = variant,
            isSolid = false,
            isLoading = false,
            iconRes = icon
        ) {}

        FocusButton(
            modifier = Modifier.padding(top = localDimensions.large),
            text = variant.name.lowercase().capitalize(),
            variant = variant,
            iconRes = icon,
            isSolid = true,
            isDisabled = true
        ) {}
    }
}

/**
 * Draws an active MainButton that goes into loading when tapped, followed by a disabled copy of
 * the same variant and size. state is shared across sizes by the caller, and text falls back to
 * the variant name for the active button and to "Disabled" for the copy.
 */
@Composable
private fun MainButtonItem(
    variant: MainButtonVariant,
    size: ButtonSize,
    state: MutableState<Boolean>,
    owner: LifecycleOwner,
    text: String? = null
) {
    // Reading state.value here subscribes this composable to the flag, so when flashTemporarily
    // changes it, the button recomposes with the new isLoading.
    val loading = state.value

    MainButton(
        modifier = Modifier.padding(top = localDimensions.medium),
        text = text ?: variant.name.lowercase().capitalize(),
        variant = variant,
        buttonSize = size,
        isLoading = loading,
        iconResId = R.drawable.fai_plus
    ) {
        // Tapping the button sets the shared flag at once and schedules it to be cleared on the
        // owner's scope.
        state.flashTemporarily(owner)
    }

    // This copy is always disabled and is not tied to the loading state, so it stays the same when
    // the active button is tapped.
    MainButton(
        modifier = Modifier.padding(
            top = localDimensions.large,
            bottom = localDimensions.xlarge
        ),
        text = text ?: "Disabled",
        variant = variant,
        buttonSize = size,
        isDisabled = true,
        iconResId = R.drawable.fai_plus
    ) {}
}

// Sets the state to true and resets it after three seconds.
private fun MutableState<Boolean>.flashTemporarily(
    lifecycleOwner: LifecycleOwner
) {
    value = true
    // Each call starts its own coroutine, and whichever timer ends first clears the flag. For
    // example, taps at 0 s and 2 s both set the flag, and it goes back to false at 3 s.
    // lifecycleScope cancels a pending reset once the owner is destroyed.
    lifecycleOwner.lifecycleScope.launch {
        delay(3000)
        value = false
    }
}
