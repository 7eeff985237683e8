/*
 * Shows a dismissible notification card: an optional image at the top with a close button over its
 * top-end corner, then a title and a body text. With an image, the first pass composes only an
 * empty full-width box. That box's measured pixel width is written back through a state setter
 * remembered per bitmap, the image is upscaled to that width if it is narrower, and the next
 * composition draws the whole card. Passing a different bitmap resets the state, so measuring runs
 * again. The rest of the file builds solid-colour placeholder bitmaps of several sizes and
 * previews the card with each at font scale 1 and 2.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package braroZa.components.compose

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

import no.jalderex.jalderex.uilib.compose.UiText

import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

/**
 * One solid-colour drawable feeds every placeholder bitmap below; toBitmap fills a new bitmap of
 * the requested size with that colour.
 */
private val placeholderDrawable = ColorDrawable(Color(0xFFFF551E).toArgb())
/**
 * Sizes are floats here and are truncated to Int pixel dimensions when the bitmaps are made; 700
 * by 300 gives a wide strip whose width is well below the three 1500 px sizes.
 */
private val smallImageSize = Size(700f, 300f)
/**
 * The three 1500 px wide sizes differ only in height, giving aspect ratios of about 3.1, 2.6 and
 * 2.1 to one.
 */
private val smallerImageSize = Size(1500f, 480f)
private val largerImageSize = Size(1500f, 580f)
private val largestImageSize = Size(1500f, 700f)

/**
 * The only size taller than wide. At 600 px it is also the narrowest, so it is upscaled on any
 * card wider than that, e.g. to 1080 by 1170 on a 1080 px card.
 */
private val tallThinImageSize = Size(600f, 650f)
/**
 * These are top-level vals, so each bitmap is allocated once when the file's class is initialised
 * and is then shared by every preview that uses it.
 */
private val smallImage = placeholderDrawable
		.toBitmap(smallImageSize.width.toInt(), smallImageSize.height.toInt())
		.asImageBitmap()
private val smallerImage = placeholderDrawable
		.toBitmap(smallerImageSize.width.toInt(), smallerImageSize.height.toInt())
		.asImageBitmap()
/**
 * At 1500 px wide this image passes through unscaled on any card no wider than 1500 px, and
 * ContentScale.FillWidth shrinks it instead.
 */
private val largerImage = placeholderDrawable
		.toBitmap(largerImageSize.width.toInt(), largerImageSize.height.toInt())
		.asImageBitmap()
private val largestImage = placeholderDrawable
		.toBitmap(largestImageSize.width.toInt(), largestImageSize.height.toInt())
		.asImageBitmap()
private val tallThinImage = placeholderDrawable
		.toBitmap(tallThinImageSize.width.toInt(), tallThinImageSize.height.toInt())
		.asImageBitmap()

/**
 * modifier goes both to the measuring box and to the card's outer Column, so both are laid out
 * under the same constraints. contentModifier is applied only to the image-and-button box. A null
 * bitmap skips measuring entirely.
 */
@Composable
fun LightboxNotification(
	titleText: UiText,
	bodyText: UiText,
	onCloseClicked: () -> Unit,
	modifier: Modifier = Modifier,
	bitmap: ImageBitmap? = null,
	contentModifier: Modifier = Modifier,
) {
	// Font scale from the configuration, used only to grow the close icon with the user's text
	// size: 28 dp at scale 2 becomes 56 dp.
	val scale = LocalConfiguration.current.fontScale
	val cornerRadius = localDimensions.small
	// Rounds only the top corners with the small dimension, so the image box is clipped round at
	// the top and square where it meets the text below.
	val corner = remember { RoundedCornerShape(
		topStart = cornerRadius,
		topEnd = cornerRadius,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)}

	// The pair reads and writes the prepared image. remember(bitmap) starts it at null for each
	// new bitmap instance, so a replaced image is measured again, while recompositions with the
	// same bitmap keep the prepared result.
	val (preparedImage, setPreparedImage) = remember(bitmap) { mutableStateOf<ImageBitmap?>(null) }
	// While a bitmap is waiting for its measured width, only the empty measuring box is composed,
	// so no text or close button shows in that frame. With a null bitmap the card is drawn at once
	// without an image.
	if(bitmap != null && preparedImage == null) measuredImageBox(bitmap, modifier, setPreparedImage)
	else Column(
		modifier = modifier.then(
			Modifier.fillMaxWidth().background(
				color = localColors.backgroundPrimary,
				shape = localShapes.small
			)
		),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// The image and the close button share this Box, so the button is drawn over the image.
		// contentModifier comes before the clip, and with no image the box is only as tall as the
		// padded button.
		Box(
			modifier = contentModifier.clip(corner).fillMaxWidth(),
			contentAlignment = Alignment.Center,
		) {
			// preparedImage is non-null only after a bitmap was given and measured, so this branch
			// never runs for a null bitmap.
			if(preparedImage != null) {
				// FillWidth keeps the aspect ratio and fits the box width, which also shrinks
				// bitmaps that measuredImageBox passed through because they were already at least
				// as wide as the card.
				Image(
					bitmap = preparedImage,
					contentDescription = null,
					modifier = Modifier.fillMaxWidth(),
					contentScale = ContentScale.FillWidth,
				)
			}
			// With enforcement off, the IconButton is not padded out to the minimum touch target
			// size, so the icon sits just the given padding in from the top-end corner.
			CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
				// The button is aligned TopEnd inside the Box; the generic close string serves as
				// the icon's content description for accessibility tools.
				IconButton(
					onClick = onCloseClicked,
					enabled = true,
					modifier = Modifier.padding(
						top = localDimensions.large,
						end = localDimensions.large,
					).align(Alignment.TopEnd)
				) { Image(
					painter = painterResource(R.drawable.fai_xmark_circle_background),
					contentDescription = stringResource(R.string.generic_close),
					modifier = Modifier.size(28.dp * scale)
				) }
			}
		}
		// Top padding is 0 without a bitmap because the box above then holds only the padded close
		// button; under an image the text gets xlarge space. Bottom padding is xlarge in both
		// cases.
		Column(
			modifier = Modifier
				.padding(horizontal = localDimensions.large)
				.padding(top =  if(bitmap == null) 0.dp else localDimensions.xlarge)
				.padding(bottom = localDimensions.xlarge),
			verticalArrangement = Arrangement.spacedBy(localDimensions.large),
			horizontalAlignment = Alignment.Start,
		) {
			// The colour is set on the style; any colour spans inside the annotated string take
			// precedence over it.
			Text(
				text = titleText.asAnnotatedString(),
				style = localTypography.headline2.copy(
					color = localColors.labelPrimary,
				)
			)
			// The body text sits under the title, separated by the large spacing set on this
			// Column.
			Text(
				text = bodyText.asAnnotatedString(),
				style = localTypography.body4.copy(
					color = localColors.labelPrimary,
				)
			)
		}
	}
}

// Measures the available width and scales the image up to fill it before the notification is shown.
@Composable
private fun measuredImageBox(
	bitmap: ImageBitmap?,
	modifier: Modifier,
	setPreparedImage: (ImageBitmap?) -> Unit
) {
	// The guard makes this a no-op for null; the only caller already checks the bitmap for null
	// before calling.
	if (bitmap != null) {
		// An empty Box sized by the same modifier and fillMaxWidth as the card, so the reported
		// width is the card's outer width; any padding that contentModifier adds is not part of
		// it.
		Box(
			modifier = modifier.then(
				Modifier.fillMaxWidth().onSizeChanged {
					// onSizeChanged reports pixels after layout. Storing the result makes
					// preparedImage non-null, the caller recomposes into the card branch, and this
					// box leaves composition.
					setPreparedImage(
						if (it.width > bitmap.width) {
							// Upscales to exactly the measured width while keeping the aspect
							// ratio, using integer division and filtering. For example, a 700 by
							// 300 bitmap in a 1080 px box becomes 1080 by 324000/700 = 462 px. A
							// bitmap as wide as the box or wider is passed on unchanged.
							Bitmap.createScaledBitmap(
								bitmap.asAndroidBitmap(),
								it.width,
								it.width * bitmap.height / bitmap.width,
								true,
							).asImageBitmap()
						} else bitmap
					)
				}
			)
		)
	}
}

/**
 * Both no-image previews share one group and render the card at the default font scale and at
 * double font scale on a dark background.
 */
@Preview(
	group = "noImage",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "noImage",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)

@Composable
fun LightboxNotificationNoImagePreview() {
	// Without a bitmap the measuring step is skipped, and the text column starts with no top
	// padding right under the close button box.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
	)
}

/**
 * The first preview of each image pair uses the default font scale; the second, at fontScale 2,
 * shows how the text and the close icon grow.
 */
@Preview(
	group = "fontScale1",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationLargerImagePreview() {
	// Same top-rounded shape as the one built inside LightboxNotification, so the green fill is
	// clipped to the image box's outline.
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	// Green fill behind the image, so any part of the box the image does not cover shows, e.g.
	// when the image is shorter than the padded close button.
	val contentModifier = Modifier
				.clip(corner)
				.background(color = Color.Green)
	// 1500 by 580; on a card narrower than 1500 px it is not upscaled, and FillWidth shrinks it
	// while keeping its ratio.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = largerImage,
		contentModifier = contentModifier,
	)
}

@Preview(
	group = "fontScale1",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationLargestImagePreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// 1500 by 700, the tallest of the wide sizes; on a 1200 px card FillWidth draws it at 1200 by
	// 560.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = largestImage,
		contentModifier = contentModifier,
	)
}

@Preview(
	group = "fontScale1",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationSmallImagePreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// 700 by 300 is upscaled by measuredImageBox on any card wider than 700 px before FillWidth
	// draws it.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = smallImage,
		contentModifier = contentModifier,
	)
}

/**
 * The device id pins the preview to a named device profile, which fixes the screen width and so
 * the width measured for the card.
 */
@Preview(
	group = "fontScale1",
	device = "id:pixel_9_pro",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	device = "id:pixel_9_pro",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationLargerImageP9PPreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// Same larger image as the default-device preview; only the device profile differs, so the two
	// show how card width changes the result.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = largerImage,
		contentModifier = contentModifier,
	)
}

@Preview(
	group = "fontScale1",
	device = "id:pixel_9_pro",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	device = "id:pixel_9_pro",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationLargestImageP9PPreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// The largest image on the pinned device; whether it is upscaled depends only on whether the
	// card there is wider than 1500 px.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = largestImage,
		contentModifier = contentModifier,
	)
}

@Preview(
	group = "fontScale1",
	device = "id:pixel_9_pro",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	device = "id:pixel_9_pro",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationSmallImageP9PPreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// The small 700 px image on the pinned device, exercising the createScaledBitmap path whenever
	// the card is wider than that.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = smallImage,
		contentModifier = contentModifier,
	)
}

@Preview(
	group = "fontScale1",
	device = "id:pixel_9_pro",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	device = "id:pixel_9_pro",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationSmallerImageP9PPreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// 1500 by 480, the flattest image; on a 1200 px card it would be drawn at 1200 by 384.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = smallerImage,
		contentModifier = contentModifier,
	)
}

@Preview(
	group = "fontScale1",
	device = "id:pixel_9_pro",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	device = "id:pixel_9_pro",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationTallThinImageP9PPreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// The portrait image on the pinned device; once scaled to the card width it is taller than
	// wide, so the image takes more height than the text below it.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = tallThinImage,
		contentModifier = contentModifier,
	)
}

/**
 * The remaining previews return to the default device, at font scales 1 and 2.
 */
@Preview(
	group = "fontScale1",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationSmallerImagePreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// The flattest placeholder on the default device, for comparison with its pinned-device
	// preview above.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = smallerImage,
		contentModifier = contentModifier,
	)
}

@Preview(
	group = "fontScale1",
	showBackground = true,
	backgroundColor = 0xFF2A353B,
)
@Preview(
	group = "fontScale2",
	showBackground = true,
	fontScale = 2f,
	backgroundColor = 0xFF2A353B,
)
@Composable
fun LightboxNotificationTallThinImagePreview() {
	val corner = RoundedCornerShape(
		topStart = localDimensions.small,
		topEnd = localDimensions.small,
		bottomStart = 0.dp,
		bottomEnd = 0.dp
	)
	val contentModifier = Modifier
		.clip(corner)
		.background(color = Color.Green)
	// The portrait placeholder is only 600 px wide, so on a card wider than 600 px it is upscaled
	// first, keeping its 600 to 650 ratio.
	LightboxNotification(
		titleText = UiText.UiAnnotatedString("Endring i avgangene mellom Drammen og Asker", localColors.labelPrimary),
		bodyText = UiText.UiAnnotatedString("Fra og med 10. april 2023 starter ombyggingen av Drammen stasjon, hvor tre og tre " +
			"spor stenges for en lengre tidsperiode. Dette fører til at Eksempeltoget gjennom størstedelen av " +
			"døgnet får Asker som endestasjon. For våre reisende som skal reise til eller fra Drammen, " +
			"har vi vår egen Eksempeltogbuss, lett gjenkjennelig i Eksempeltog-design, klar til avgang hvert 20." +
			" minutt fra klokken 05:36.", localColors.labelPrimary),
		onCloseClicked = {},
		modifier = Modifier.padding(localDimensions.large),
		bitmap = tallThinImage,
		contentModifier = contentModifier,
	)
}
