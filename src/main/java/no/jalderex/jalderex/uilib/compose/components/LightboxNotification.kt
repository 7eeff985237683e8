/*
 * Renders a dismissible notification card with an optional image on top, a close button overlaid
 * at the image's top-end corner, and a title and body text below. When an image is given, drawing
 * takes two passes. First an empty full-width box measures the available pixel width. Its size
 * callback stores either an upscaled copy or the original bitmap in state, and that write swaps
 * the measuring box for the card. Without an image the card is drawn right away, with only the
 * close button above the text. The rest are previews that feed solid-color placeholder bitmaps of
 * several sizes at font scales 1 and 2, on the default preview size and on a fixed device profile.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package no.jalderex.jalderex.uilib.compose.components

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

val smallImageSize = Size(700f, 300f)
/**
 * This and the sizes below are pixel sizes for preview bitmaps, and the component upscales only
 * images narrower than the measured width. At a measured width of 1080 px the 700 px small image
 * becomes 1080 × 462 (1080 * 300 / 700, truncated), while this 1500 px one passes through
 * unchanged.
 */
val smallerImageSize = Size(1500f, 480f)
/**
 * At 1500 px wide this stays unscaled at any measured width up to 1500 px, and
 * ContentScale.FillWidth then shrinks it on screen, to about 1080 × 418 at a width of 1080 px.
 */
val largerImageSize = Size(1500f, 580f)
/**
 * Same width as the two sizes above with a greater height, so the three wide placeholders differ
 * only in aspect ratio.
 */
val largestImageSize = Size(1500f, 700f)
/**
 * The only size taller than wide; at a measured width of 1080 px it is upscaled to 1080 × 1170
 * (1080 * 650 / 600).
 */
val tallThinImageSize = Size(600f, 650f)

/**
 * Solid-color drawable drawn into every placeholder bitmap. It must stay declared above the bitmap
 * properties, because a file's top-level properties are initialized in textual order and those
 * properties read it during initialization.
 */
private val placeholderDrawable = ColorDrawable(Color(0xFFFF551E).toArgb())

/**
 * Shows title and body text under an optional image with a close button. The modifier goes on both
 * the measuring box and the card, so both get the same width, while imageModifier goes only on the
 * image slot. onCloseClicked runs on each tap of the close button; the component holds no shown or
 * hidden state of its own.
 */
@Composable
fun LightboxNotification(
    titleText: UiText,
    bodyText: UiText,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier,
    bitmap: ImageBitmap? = null,
    imageModifier: Modifier = Modifier,
) {
    // Read so the close icon grows with the user's text size: at fontScale 2 the 28 dp icon
    // becomes 56 dp.
    val fontScale = LocalConfiguration.current.fontScale
    val small = LocalDimensions.small
    // Clips only the top corners of the image slot by the small dimension; it is remembered
    // without a key, so it keeps the value read on first composition.
    val shape = remember { RoundedCornerShape(topStart = small, topEnd = small) }
    // Null until the first width measurement. It is remembered with bitmap as key, so once set it
    // keeps its value across recompositions until a different bitmap is passed, which measures again.
    var scaledBitmap by remember(bitmap) { mutableStateOf<ImageBitmap?>(null) }

    // Measures the available width once and upscales the image to fill it
    val measureImageWidth = @Composable {
        // Emits nothing when there is no bitmap, though the branch below calls this only when
        // bitmap is non-null.
        if (bitmap != null) {
            // The box has no content and no height of its own and exists only for its measured
            // width. That width already reflects the caller's modifier, so the card drawn
            // afterwards with the same modifier gets the same width, as long as imageModifier adds
            // no horizontal padding.
            Box(
                modifier = modifier.then(
                    Modifier
                        .fillMaxWidth()
                        .onSizeChanged { size ->
                            scaledBitmap = if (size.width > bitmap.width) {
                                // Keeps the aspect ratio with integer math, multiplying before
                                // dividing so precision isn't lost early: for 700 × 300 at width
                                // 1080, the height is 324000 / 700 = 462. Filtering is on so the
                                // upscale is smooth. Writing this state triggers the recomposition
                                // that takes the card branch.
                                Bitmap.createScaledBitmap(
                                    bitmap.asAndroidBitmap(),
                                    size.width,
                                    size.width * bitmap.height / bitmap.width,
                                    true
                                ).asImageBitmap()
                            } else {
                                // Bitmaps at least as wide as the slot are kept as they are and
                                // left to ContentScale.FillWidth to shrink on screen. Storing a
                                // non-null value here is still required, because a null would keep
                                // the measuring branch showing.
                                bitmap
                            }
                        }
                )
            )
        }
    }

    // Picks the branch: a bitmap with no stored result yet means measuring, while no bitmap, or a
    // result already stored, means drawing the card. So the card appears a pass later only when an
    // image is given.
    if (bitmap != null && scaledBitmap == null) {
        measureImageWidth()
    } else {
        // Card container; the caller's modifier comes first, so any padding it adds sits outside
        // the rounded background.
        Column(
            modifier = modifier.then(
                Modifier
                    .fillMaxWidth()
                    .background(LocalColors.backgroundPrimary, LocalShapes.small)
            )
        ) {
            // Image slot with the close button overlaid. With no bitmap it holds only the button,
            // which then takes up its own height above the text.
            Box(
                modifier = imageModifier.then(
                    Modifier
                        .clip(shape)
                        .fillMaxWidth()
                ),
                contentAlignment = Alignment.Center,
            ) {
                // Null here only when no bitmap was passed, since with a bitmap this branch is
                // reached only after the measurement stored a value.
                scaledBitmap?.let {
                    // Decorative: with a null contentDescription, accessibility services skip the
                    // image, and the close button and text provide the labels.
                    Image(
                        bitmap = it,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth,
                    )
                }
                // Turns off minimum touch-target enforcement, so the button is sized to its icon
                // and the large top and end padding positions the icon itself rather than a larger
                // invisible box.
                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                    // Declared after the image in the Box so it draws on top of it, aligned to the
                    // top-end corner.
                    IconButton(
                        onClick = { onCloseClicked() },
                        modifier = Modifier
                            .padding(
                                top = LocalDimensions.large,
                                end = LocalDimensions.large,
                            )
                            .align(Alignment.TopEnd),
                    ) {
                        // The icon size follows the font scale read above, and the localized close
                        // string serves as its accessibility label.
                        Image(
                            painter = painterResource(R.drawable.fai_xmark_circle_background),
                            contentDescription = stringResource(R.string.generic_close),
                            modifier = Modifier.size(28.dp * fontScale),
                        )
                    }
                }
            }
            // Text area. Its top padding is xlarge only when a bitmap is given; otherwise the
            // close-button row above already separates it from the card's top edge.
            Column(
                modifier = Modifier
                    .padding(horizontal = LocalDimensions.large)
                    .padding(top = if (bitmap != null) LocalDimensions.xlarge else 0.dp)
                    .padding(bottom = LocalDimensions.xlarge),
                verticalArrangement = Arrangement.spacedBy(LocalDimensions.large),
            ) {
                // Title and body both take annotated strings from UiText and override the theme
                // typography's color with labelPrimary.
                Text(
                    text = titleText.asAnnotatedString(),
                    style = localTypography.headline2.copy(color = LocalColors.labelPrimary),
                )
                Text(
                    text = bodyText.asAnnotatedString(),
                    style = localTypography.body4.copy(color = LocalColors.labelPrimary),
                )
            }
        }
    }
}

/**
 * The no-image previews render the card directly with no measuring pass, one at the default font
 * scale and one at 2 to check text wrapping and the enlarged close icon.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "noImage",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "noImage",
)
@Composable
private fun LightboxNotificationNoImagePreview() {
    // Only the outer modifier is passed; imageModifier stays default because the image slot holds
    // just the close button here.
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onNoImagePreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large)
    )
}

/**
 * Close handler for the preview; taps in an interactive preview have no effect.
 */
private fun onNoImagePreviewClose() {
    // DO NOTHING
}

/**
 * Each image preview pairs a default and a doubled font scale in separate groups, fontScale1 and
 * fontScale2, so all image sizes at one scale are grouped together.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
)
@Composable
private fun LightboxNotificationSmallImagePreview() {
    // The imageModifier clips the image slot's top corners and paints green behind it, so any part
    // of the slot the image leaves uncovered shows green.
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onSmallImagePreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = smallImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}


/**
 * Built once when the file's properties are initialized: the placeholder drawable is drawn into a
 * 700 × 300 bitmap, so any measured width above 700 px triggers upscaling.
 */
private val smallImage: ImageBitmap =
    placeholderDrawable
        .toBitmap(
            smallImageSize.width.toInt(),
            smallImageSize.height.toInt()
        )
        .asImageBitmap()

/**
 * No-op close handler for the small-image preview.
 */
private fun onSmallImagePreviewClose() {
    // DO NOTHING
}

/**
 * The same pair of font scales for the 1500 × 480 image, which passes through unscaled at any
 * measured width up to 1500 px.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
)
@Composable
private fun LightboxNotificationSmallerImagePreview() {
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onSmallerImagePreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = smallerImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}


/**
 * A 1500 × 480 placeholder that shares placeholderDrawable, so all placeholders have the same
 * color and differ only in size.
 */
private val smallerImage: ImageBitmap =
    placeholderDrawable
        .toBitmap(
            smallerImageSize.width.toInt(),
            smallerImageSize.height.toInt()
        )
        .asImageBitmap()

/**
 * No-op close handler for the smaller-image preview.
 */
private fun onSmallerImagePreviewClose() {
    // DO NOTHING
}

/**
 * Previews for the 1500 × 580 image at both font scales.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
)
@Composable
private fun LightboxNotificationLargerImagePreview() {
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onLargerImagePreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = largerImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}


/**
 * A 1500 × 580 placeholder, also used by the device-profile preview further down.
 */
private val largerImage: ImageBitmap =
    placeholderDrawable
        .toBitmap(
            largerImageSize.width.toInt(),
            largerImageSize.height.toInt()
        )
        .asImageBitmap()

private fun onLargerImagePreviewClose() {
    // DO NOTHING
}

/**
 * Previews for the 1500 × 700 image, the greatest height among the wide placeholders.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
)
@Composable
private fun LightboxNotificationLargestImagePreview() {
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onLargestImagePreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = largestImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}

/**
 * A 1500 × 700 placeholder, built the same way as the others.
 */
private val largestImage: ImageBitmap =
    placeholderDrawable
        .toBitmap(
            largestImageSize.width.toInt(),
            largestImageSize.height.toInt()
        )
        .asImageBitmap()

private fun onLargestImagePreviewClose() {
    // DO NOTHING
}

/**
 * From here the previews repeat the image sizes on a fixed device profile. There the measured
 * width, and with it the choice between upscaling and passing the image through, comes from that
 * device instead of the default preview size.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
    device = "id:pixel_9_pro"
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
    device = "id:pixel_9_pro"
)
@Composable
private fun LightboxNotificationSmallImageP9PPreview() {
    // Reuses the same 700 × 300 bitmap as the default-size preview, so only the device width
    // changes between the two.
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onSmallImageP9PPreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = smallImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}

private fun onSmallImageP9PPreviewClose() {
    // DO NOTHING
}

/**
 * Device-profile previews for the 1500 × 480 image.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
    device = "id:pixel_9_pro"
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
    device = "id:pixel_9_pro"
)
@Composable
private fun LightboxNotificationSmallerImageP9PPreview() {
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onSmallerImageP9PPreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = smallerImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}

private fun onSmallerImageP9PPreviewClose() {
    // DO NOTHING
}

/**
 * Device-profile previews for the 1500 × 580 image.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
    device = "id:pixel_9_pro"
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
    device = "id:pixel_9_pro"
)
@Composable
private fun LightboxNotificationLargerImageP9PPreview() {
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onLargerImageP9PPreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = largerImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}

private fun onLargerImageP9PPreviewClose() {
    // DO NOTHING
}

/**
 * Device-profile previews for the 1500 × 700 image.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
    device = "id:pixel_9_pro"
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
    device = "id:pixel_9_pro"
)
@Composable
private fun LightboxNotificationLargestImageP9PPreview() {
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onLargestImageP9PPreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = largestImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}

private fun onLargestImageP9PPreviewClose() {
    // DO NOTHING
}

/**
 * The tall, thin image on the device profile. If the measured width exceeds 600 px it is upscaled
 * and stays taller than wide, for example 1170 px high at a width of 1080 px.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
    device = "id:pixel_9_pro"
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
    device = "id:pixel_9_pro"
)
@Composable
private fun LightboxNotificationTallThinImageP9PPreview() {
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onTallThinImageP9PPreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = tallThinImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}


/**
 * A 600 × 650 placeholder, the only one taller than wide, used by the last two preview pairs.
 */
private val tallThinImage: ImageBitmap =
    placeholderDrawable
        .toBitmap(
            tallThinImageSize.width.toInt(),
            tallThinImageSize.height.toInt()
        )
        .asImageBitmap()

private fun onTallThinImageP9PPreviewClose() {
    // DO NOTHING
}

/**
 * The tall, thin image at the default preview size, pairing with the device-profile version above.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    group = "fontScale1",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A353B,
    fontScale = 2f,
    group = "fontScale2",
)
@Composable
private fun LightboxNotificationTallThinImagePreview() {
    LightboxNotification(
        titleText = UiText.UiAnnotatedString(
            "Endring i avgangene mellom Drammen og Asker",
            LocalColors.labelPrimary,
        ),
        bodyText = UiText.UiAnnotatedString(
            "Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre spor stenges for en lengre tidsperiode. Dette fører til at Ekspressen gjennom størstedelen av døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, har vi vår egen Ekspressbuss, lett gjenkjennelig i Ekspress-design, klar til avgang hvert 20. minutt fra klokken 05:36.",
            LocalColors.labelPrimary,
        ),
        onCloseClicked = ::onTallThinImagePreviewClose,
        modifier = Modifier
            .padding(LocalDimensions.large),
        bitmap = tallThinImage,
        imageModifier = Modifier
            .clip(
                RoundedCornerShape(
                    LocalDimensions.small,
                    LocalDimensions.small,
                    0.dp,
                    0.dp,
                )
            )
            .background(Color.Green),
    )
}

/**
 * No-op close handler for the last preview.
 */
private fun onTallThinImagePreviewClose() {
    // DO NOTHING
}
