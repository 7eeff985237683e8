/*
 * Holds three fixed Compose item bodies for the active-consents view. Their type, LazyItemScope.()
 * -> Unit, fits the content parameter of a lazy list item. The first draws a drag handle bar, the
 * second the main explanatory text, and the third a bordered information row with an icon and
 * caption. Each lambda captures nothing and only calls a private composable below, so one shared
 * instance can serve every use. All spacing, colors and typography come from the theme's Local
 * values, so these items follow theme changes.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

internal object ComposableSingletonsActiveConsentModalViewKt {
  internal val `lambda$-1951440182` : @Composable() LazyItemScope.() -> Unit = @Composable {
          dragHandle()
      }


  internal val `lambda$-2140199934` : @Composable() LazyItemScope.() -> Unit = @Composable {
          consentMainText()
      }


  internal val `lambda$-487936539` : @Composable() LazyItemScope.() -> Unit = @Composable {
          vippsInfoRow()
      }


  @Composable
  private fun dragHandle() {
    // The handle is a fixed 40 by 4 dp pill. Its 100 dp corner radius exceeds half the height, so
    // both ends are fully round. The top padding is a fixed 6 dp, while the bottom padding comes
    // from the theme's xsmall.
    Box(modifier = Modifier.padding(top = 6.dp, bottom = LocalDimensions.xsmall).width(40.dp).height(4.dp).background(color = Color(1307306997), shape = RoundedCornerShape(100.dp))) 
  }


  @Composable
  private fun consentMainText() {
    // Paragraph line breaking with automatic hyphenation evens out the lines of the long body
    // text. fillMaxWidth with TextAlign.Start keeps it left-aligned across the whole width.
    Text(
      text = stringResource(R.string.active_consents_main_text),
      modifier = Modifier.fillMaxWidth().padding(top = LocalDimensions.xlarge),
      color = LocalColors.labelPrimary,
      textAlign = TextAlign.Start,
      style = localTypography.body3.copy(lineBreak= LineBreak.Paragraph,hyphens= Hyphens.Auto)
    )
  }


  @Composable
  private fun vippsInfoRow() {
    // Modifier order matters here. The first padding (xlarge on top) is applied before the border,
    // so the gap sits outside the outline. The second padding (large) sits inside it. Swapping
    // them would draw the border around the gap.
    Row(modifier = Modifier.padding(top = LocalDimensions.xlarge).border(1.dp, LocalColors.borderInformation, RoundedCornerShape(8.dp)).padding(LocalDimensions.large), horizontalArrangement = Arrangement.spacedBy(LocalDimensions.large, Alignment.Start), verticalAlignment = Alignment.CenterVertically) {
      // ContentScale.None draws the icon at its own intrinsic size. The tint uses the same
      // information label color as the caption, so the icon and text match.
      Image(painterResource(R.drawable.fai_circle_info),"image description", contentScale = ContentScale.None, colorFilter = ColorFilter.tint(LocalColors.labelInformation)) 
      Text(stringResource(R.string.active_consents_vipps_text),
          color = LocalColors.labelInformation,
          style = localTypography.caption
      )
    }
  }
}
