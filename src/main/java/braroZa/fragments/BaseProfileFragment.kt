/*
 * Base class for profile screens that provides TalkBack announcements, error dialogs and dimming
 * of the bottom navigation while a scroll view is dragged. onAttach stores the host as
 * MainFragmentListener, and every callback reaches the host through that field. listenerScrollView
 * wires three callbacks on one scroll view that share two flags: a layout listener decides whether
 * the content overflows, the touch listener dims on the first move, and the scroll-stopped
 * callback undims. onPause removes the layout listener, and onDestroyView clears the touch
 * listener and the scroll view reference.
 */
package braroZa.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

import kotlin.jvm.internal.Ref

import braroZa.components.SuperFragment
import braroZa.mainactivity.EditProfileFragmentInterface
import braroZa.mainactivity.MainFragmentListener
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.utils.NestedScrollViewDimNavbar
import braroZa.utils.NetworkUtils

import no.jalderex.jalderex.R

open abstract class BaseProfileFragment : SuperFragment() {

    /**
     * Null when the host does not implement MainFragmentListener; every call through it is then
     * skipped.
     */
    var listener: MainFragmentListener? = null
    private var scrollView: NestedScrollViewDimNavbar? = null
    /**
     * Stays null until the first layout pass, because the listener only stores itself from inside
     * onGlobalLayout.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun announceTalkBackText(text: String) {
        val accessibilityManager = requireActivity().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // Nothing is sent unless TalkBack is reported enabled. The event carries this app's
        // package and the concrete subclass's class name.
        if (isAccessibilityTalkBackEnabled()) {
            val event = GUIUtils.obtainAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(text)
            event.packageName = requireContext().packageName
            event.className = javaClass.name
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    /**
     * Dim bottom navigation while the given scroll view is being scrolled,
     * as long as its content is taller than the view itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun listenerScrollView(scrollView: NestedScrollViewDimNavbar?) {
        this.scrollView = scrollView

        // The flags are boxed so all three anonymous callbacks read and write the same values;
        // both start false.
        val isScrolling: Ref.BooleanRef = Ref.BooleanRef()
        val isDimmingNavBar: Ref.BooleanRef = Ref.BooleanRef()

        this.scrollView?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    globalLayoutListener = this

                    val heightScrollView = this@BaseProfileFragment.scrollView?.measuredHeight
                    val heightChild = this@BaseProfileFragment.scrollView?.getChildAt(0)?.height ?: 0
                    // This is recomputed on every layout pass. Example: a view measured at 800 px
                    // with a 1200 px child gives -400, so isScrolling becomes true. Content of
                    // equal or smaller height gives zero or more, which turns dimming off.
                    val difference: Int = (heightScrollView ?: 0) - heightChild

                    isScrolling.element = difference < 0
                }
            })
        }

        // When the content fits, touches are ignored and the navigation is never dimmed.
        this.scrollView?.setOnTouchListener { _, event ->
            if (isScrolling.element) {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // Lifting the finger starts the view's scroller task; undimming happens
                        // later in onScrollStopped.
                        this.scrollView?.startScrollerTask()
                    }
                    MotionEvent.ACTION_MOVE,
                    MotionEvent.ACTION_SCROLL -> {
                        // The flag makes onDimBottomNavigation(true) fire once per drag, not once
                        // for every move event.
                        if (!isDimmingNavBar.element) {
                            isDimmingNavBar.element = true
                            listener?.onDimBottomNavigation(true)
                        }
                    }
                }
            }
            // The event is left unconsumed so the scroll view still scrolls normally.
            false
        }

        this.scrollView?.setOnScrollStoppedListener(object : NestedScrollViewDimNavbar.OnScrollStoppedListener {
            override fun onScrollStopped() {
                if (isScrolling.element) {
                    // Clearing the flag lets the next drag dim the navigation again.
                    isDimmingNavBar.element = false
                    listener?.onDimBottomNavigation(false)
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null instead of throwing when the host lacks the interface.
        listener = context as? MainFragmentListener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onDestroyView() {
        super.onDestroyView()
        // Only the touch listener is detached here; the scroll-stopped listener stays set on the
        // view.
        scrollView?.setOnTouchListener(null)
        scrollView = null
    }

    override fun onPause() {
        super.onPause()
        // After this the overflow check stops updating until listenerScrollView runs again, and
        // isScrolling keeps its last value.
        scrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    fun setEditProfileListener(editProfileListener: EditProfileFragmentInterface) {
        listener?.setEditProfileListener(editProfileListener)
    }

    fun showErrorCheckInternet(title: String?, message: String?, onDismissListener: DialogInterface.OnDismissListener? = null) {
        // The caller's title and message are replaced by the generic communication error texts
        // only when there is no network and the fragment is attached. Otherwise they are shown as
        // given.
        if (!NetworkUtils.isInternetAvailable() && context != null) {
            showErrorDialog(getString(R.string.alert_communication_error_title), getString(R.string.alert_communication_error_message),onDismissListener = onDismissListener)
        } else {
            showErrorDialog(title, message, onDismissListener = onDismissListener)
        }
    }

    fun showErrorDialog(title: String?, message: String?, onDismissListener: DialogInterface.OnDismissListener? = null) {
        FLAlertDialog.buildAlertDialog(activity, title, message, onDismissListener)
    }

    /**
     * Only the title, message and the two TalkBack hints come from the caller; every other builder
     * argument is fixed.
     */
    fun showErrorDialogWithTalkBackHints(title: String?, message: String?, positiveButtonTalkBackHint: String, negativeButtonTalkBackHint :String) {
        FLAlertDialog.buildAlertDialogWithButtonTalkBack(
                activity,
                title,
                message,
                true,
                "",
                null,
                positiveButtonTalkBackHint,
                negativeButtonTalkBackHint
        )
    }

    companion object {
        /**
         * Uses the base class's simple name, so every subclass shares the same value.
         */
        val FRAGMENT_NAME: String = BaseProfileFragment::class.java.simpleName
    }
}
