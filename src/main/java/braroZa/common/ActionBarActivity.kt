/*
 * Base activity that places each subclass's layout inside a shared frame with a custom toolbar.
 * onCreate works in a fixed order: open transition, window background, inflate
 * ActivityBaseBinding, find the content frame and toolbar, set up the toolbar, then inflate
 * layoutResId into the frame. finish mirrors the transition choice with a matching close
 * animation. Subclasses supply the layout, title, back-arrow choice, transition and background
 * through the abstract members.
 */
package braroZa.common

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import braroZa.utils.extensions.overrideTransition
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityBaseBinding

abstract class ActionBarActivity : DoNotSyncActivity() {
    /**
     * These are read inside super.onCreate, so subclasses must be able to answer them before their
     * own onCreate body runs.
     */
    protected abstract val layoutResId: Int
    protected abstract fun showBackArrow(): Boolean
    abstract val titleResId: Int
    protected abstract val transitionStyle: Int
    protected abstract val backgroundResId: Int

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBaseBinding
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // TRANSITION_DEFAULT has no branch, so it keeps the system animation, while TRANSITION_NONE
        // turns animation off.
        when (transitionStyle) {
            ActivityConstants.TRANSITION_FADE -> overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.fade_in, R.anim.fade_out)
            ActivityConstants.TRANSITION_NONE -> overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
            ActivityConstants.TRANSITION_MODAL -> overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_bottom, R.anim.stay_from)
            ActivityConstants.TRANSITION_SLIDE_IN_FROM_RIGHT -> overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.right_in, R.anim.left_out)
        }

        // Set on the decor view, so the background shows behind the whole layout, toolbar
        // included.
        window.decorView.setBackgroundResource(backgroundResId)

        // Inflate view
        binding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Instantiate subclass content
        val frameLayout = findViewById<ViewGroup>(R.id.activity_content)
        // This field must be set before setupToolbar, which reads it.
        toolbar = findViewById(R.id.toolbar)

        setupToolbar()
        // With a non-null root the layout is attached to the frame, so subclass views exist only
        // after super.onCreate returns.
        layoutInflater.inflate(layoutResId, frameLayout)
    }

    private fun setupToolbar() {
        // Apply the system bar insets as margins on the toolbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Installed only on this API level and newer. The !! throws if the base layout has no
            // R.id.toolbar.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.toolbar)!!) { view: View, windowInsets: WindowInsetsCompat ->
                applySystemBarInsets(
                    view,
                    windowInsets
                )
            }
        }
        setSupportActionBar(toolbar)
        // text_view_toolbar_title shows the title; the toolbar's own title would have no room.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // setToolbarTitle is open, so an override runs here, before the subclass's own onCreate
        // code.
        setToolbarTitle(titleResId)

        if (supportActionBar != null) {
            // Clearing the built-in navigation icon leaves only the custom back_button.
            // showBackArrow chooses between the back and close images.
            toolbar?.navigationIcon = null
            setBackIcon(if (showBackArrow()) R.drawable.ic_back else R.drawable.ic_close)
            toolbar?.findViewById<View>(R.id.back_button)?.setOnClickListener { view: View ->
                handleBackButtonClick(this, view)
            }
        }
    }

    open fun setToolbarTitle(resourceId: Int) {
        toolbar?.findViewById<TextView>(R.id.text_view_toolbar_title)?.setText(resourceId)
    }

    protected fun setBackIcon(resourceId: Int) {
        val backImage = toolbar?.findViewById<ImageView>(R.id.back_image)
        backImage?.setImageResource(resourceId)
    }

    fun hideToolbar() {
        toolbar?.setVisibility(View.GONE)
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish so the closing animation pairs with the opening one. The
        // resources are reversed, for example modal closes with stay_to and slide_out_bottom.
        when (transitionStyle) {
            ActivityConstants.TRANSITION_FADE ->  overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.fade_in, R.anim.fade_out)
            ActivityConstants.TRANSITION_MODAL -> overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.stay_to, R.anim.slide_out_bottom)
            ActivityConstants.TRANSITION_SLIDE_IN_FROM_RIGHT -> overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.left_in, R.anim.right_out)
            ActivityConstants.TRANSITION_NONE -> overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
        }
    }

    companion object {
        @JvmStatic
        fun handleBackButtonClick(activity: ActionBarActivity, view: View?) {
            // The clicked view is ignored, so the click acts like a system back press.
            activity.onBackPressed()
        }

        @JvmStatic
        fun applySystemBarInsets(
            v: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Throws ClassCastException if the parent gives the view layout params without
            // margins.
            val mlp = v.layoutParams as ViewGroup.MarginLayoutParams

            mlp.leftMargin = insets.left
            mlp.topMargin = insets.top
            // The bottom inset is not applied as a margin.
            mlp.rightMargin = insets.right

            v.layoutParams = mlp
            // Returning CONSUMED keeps these insets from reaching the toolbar's child views.
            return WindowInsetsCompat.CONSUMED
        }
    }
}
