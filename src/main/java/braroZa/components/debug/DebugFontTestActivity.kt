/*
 * Builds a debug screen that inflates a view-binding layout, fills six ComposeViews with
 * sample-text composables, and shows the result. On API 35 and above it also pushes the container
 * view inward by the system-bar insets. Each ComposeView keeps its composition until the view
 * tree's lifecycle owner is destroyed. The inset listener is attached before setContentView, so it
 * is already registered when the window first dispatches insets.
 */
package braroZa.components.debug

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import braroZa.common.SuperActivity
import no.jalderex.jalderex.databinding.DebugFontTestBinding

class DebugFontTestActivity : SuperActivity() {
    lateinit var binding: DebugFontTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DebugFontTestBinding.inflate(layoutInflater)

        binding.composeJalderexHeadline.apply {
            // Disposal follows the activity's lifecycle rather than window detachment, so a
            // composition outlives a temporary detach; the five views below use the same strategy.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { DebugFontTestJalderexHeadlineContent() }
        }

        binding.composeHeadline.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { DebugFontTestHeadlineContent() }
        }

        binding.composeBody.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { DebugFontTestBodyContent() }
        }

        binding.composeAction.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { DebugFontTestActionContent() }
        }

        binding.composeCaption.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { DebugFontTestCaptionContent() }
        }

        binding.composeLink.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { DebugFontTestLinkContent() }
        }

        // Edge-to-edge is enforced from API 35, so keep the content clear of the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The listener goes on the debugFontTest container rather than binding.root, so only
            // that view's margins change.
            ViewCompat.setOnApplyWindowInsetsListener(binding.debugFontTest) { view, windowInsets ->
                applySystemBarInsets(view, windowInsets)
            }
        }

        setContentView(binding.root)
    }

    private companion object {
        /**
         * Copies each system-bar inset side into the view's margins; for example, a 24px status
         * bar and a 48px navigation bar give a top margin of 24 and a bottom margin of 48.
         */
        fun applySystemBarInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // The cast needs the parent to supply MarginLayoutParams; any other params type throws
            // ClassCastException.
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = systemBarInsets.left
            params.topMargin = systemBarInsets.top
            params.rightMargin = systemBarInsets.right
            params.bottomMargin = systemBarInsets.bottom
            // Setting layoutParams again is what makes the changed margins trigger a new layout
            // pass.
            v.layoutParams = params

            // Returning CONSUMED stops these insets from reaching child views, so they are not
            // applied a second time.
            return WindowInsetsCompat.CONSUMED
        }
    }
}
