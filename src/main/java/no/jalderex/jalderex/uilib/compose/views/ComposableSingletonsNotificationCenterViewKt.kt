/*
 * Provides five fixed LazyItemScope bodies that divide a notification list into sections. Three
 * are vertical spacers using the theme sizes large, xlarge and xxxxlarge, and two are headings for
 * new and read messages. Each lambda takes nothing from its caller and only calls a private
 * composable, so a single instance serves every use. Heights, colors and text styles all come from
 * the theme's Local values.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

internal object ComposableSingletonsNotificationCenterViewKt {
  internal val `lambda$1575403490` : @Composable() LazyItemScope.() -> Unit = @Composable {
          spacerLarge()
      }


  internal val `lambda$1470342653` : @Composable() LazyItemScope.() -> Unit = @Composable {
          newLabelText()
      }


  internal val `lambda$-1016461772` : @Composable() LazyItemScope.() -> Unit = @Composable {
          spacerXlarge()
      }


  internal val `lambda$1787266165` : @Composable() LazyItemScope.() -> Unit = @Composable {
          readLabelText()
      }


  internal val `lambda$1162754777` : @Composable() LazyItemScope.() -> Unit = @Composable {
          spacerXxxxlarge()
      }


  @Composable
  private fun spacerXxxxlarge() {
    // Only the height is set, so each spacer adds vertical space without drawing anything.
    Spacer(modifier = Modifier.height(LocalDimensions.xxxxlarge)) 
  }


  @Composable
  private fun newLabelText() {
    // The color is set through a copy of the headline2 style rather than the color parameter. The
    // bottom padding of large separates the heading from the item below it.
    Text(
      text = stringResource(R.string.message_list_new_label),
      modifier = Modifier.padding(bottom = LocalDimensions.large),
      
      
      style = localTypography.headline2.copy(color = LocalColors.labelPrimary),
      textAlign = TextAlign.Start
    )
  }


  @Composable
  private fun spacerLarge() {
    Spacer(modifier = Modifier.height(LocalDimensions.large)) 
  }


  @Composable
  private fun readLabelText() {
    // Matches newLabelText except for the string resource. Any style change should be made to both
    // so the two headings stay alike.
    Text(
      text = stringResource(R.string.message_list_read_label),
      modifier = Modifier.padding(bottom = LocalDimensions.large),
      
      
      style = localTypography.headline2.copy(color = LocalColors.labelPrimary),
      textAlign = TextAlign.Start
    )
  }


  @Composable
  private fun spacerXlarge() {
    Spacer(modifier = Modifier.height(LocalDimensions.xlarge)) 
  }
}
