/*
 * Runs a modal screen where the user sets ticket amounts. It reads a MultiTicket list from the
 * launching intent, runs it through the view model's checkTicketLogic and gives the result to
 * MultiTicketsAdapter. The adapter reports edits back through the callback, and each edit is
 * checked again before the list and the empty state refresh. Save returns the current list as the
 * activity result, and cancel just closes. Each way of closing runs the slide-out transition in
 * finish.
 */
package braroZa.components.multiticket

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import braroZa.common.DoNotSyncActivity
import braroZa.components.TicketInfoActivity
import braroZa.components.views.CustomFontButton
import braroZa.components.views.CustomFontTextView
import braroZa.room.entity.TicketType
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.extensions.setAccessibilityHeader
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.SelectTicketTypeViewBinding

@SuppressLint("NotifyDataSetChanged")
class MultiTicketModalActivity : DoNotSyncActivity(), MultiTicketAdapterCallback {
    private lateinit var binding: SelectTicketTypeViewBinding
    private var ticketCategoryList: RecyclerView? = null
    private var adapter: MultiTicketsAdapter? = null
    private var isTextOverflowed: Boolean = false
    /**
     * The working list; it is replaced after each check and is what save returns.
     */
    private var ticketList: List<MultiTicket> = ArrayList()
    private val viewModel = MultiTicketModalViewModel()
    /**
     * Registered as a field initializer so it exists before the activity starts, which the result
     * API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        handleActivityResult(result)
    }
    /**
     * Readable and settable by the adapter through the callback; it starts out false.
     */
    override var textOverflowed: Boolean = isTextOverflowed

    companion object {
        private fun handleActivityResult(result: ActivityResult) {
            return
        }

        /**
         * Copies into an ArrayList because the extra needs one. The key is the same one that
         * onCreate reads, so a caller gets back the list format it sent.
         */
        private fun onSaveClicked(activity: MultiTicketModalActivity, view: View) {
            val intent = Intent()
            intent.putParcelableArrayListExtra(
                "intent_extra_multi_ticket_list",
                ArrayList(activity.ticketList),
            )
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }

        private fun onCancelClicked(activity: MultiTicketModalActivity, view: View) =
            activity.finish()

        /**
         * Turns the system bar insets into margins on the view. Returning CONSUMED keeps children
         * from applying the same insets again. The cast throws if the parent does not use margin
         * layout params.
         */
        private fun View.applyWindowInsets(windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            val params = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = insets.left
                topMargin = insets.top
                rightMargin = insets.right
                bottomMargin = insets.bottom
            }
            layoutParams = params

            return WindowInsetsCompat.CONSUMED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectTicketTypeViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_bottom, R.anim.stay_from)
        setupAccessibilityHeader()
        setBindings()

        ticketCategoryList = findViewById(R.id.ticket_category_list)
        ticketCategoryList?.layoutManager = LinearLayoutManager(applicationContext)

        // Without the extra there is nothing to pick from, so the screen closes right away and no
        // adapter is made.
        if (intent.hasExtra("intent_extra_multi_ticket_list")) {
            // On API 33 and up the typed overload is used; older levels need the deprecated
            // untyped one. A null list in either case becomes an empty list.
            val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableArrayListExtra(
                    "intent_extra_multi_ticket_list",
                    MultiTicket::class.java,
                )?.toMutableList() ?: ArrayList()
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableArrayListExtra<MultiTicket>(
                    "intent_extra_multi_ticket_list",
                )?.toMutableList() ?: ArrayList()
            }
            ticketList = list

            // The incoming list is checked before the adapter first sees it, with the TalkBack
            // state passed along.
            ticketList = viewModel.checkTicketLogic(ticketList, isAccessibilityTalkBackEnabled())
            adapter = MultiTicketsAdapter(ticketList, this, isAccessibilityTalkBackEnabled()).apply {
                // Set before the adapter is attached, since RecyclerView rejects the change once
                // it has observers.
                setHasStableIds(true)
            }
            ticketCategoryList?.adapter = adapter
            // With no animator, the full refreshes in updateMultiTicketList redraw rows without
            // change animations.
            ticketCategoryList?.itemAnimator = null
        } else {
            finish()
        }
        // Only on API 35 and up are the system bar insets turned into margins on the root layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val view = findViewById<View>(R.id.select_ticket_type_layout)!!
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> v.applyWindowInsets(insets) }
        }
    }

    private fun setBindings() {
        val view: NestedScrollView = findViewById(R.id.nested_scrollview)!!
        // Enable scrollbar fading once the first layout pass has completed
        view.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself on the first callback, so fading is switched on once and not
                    // on every later layout pass.
                    view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    view.isScrollbarFadingEnabled = true
                }
            },
        )

        findViewById<CustomFontButton?>(R.id.save_ticket_type_button)?.setOnClickListener { view -> onSaveClicked(this, view) }
        findViewById<FrameLayout?>(R.id.cancelButton)?.setOnClickListener { view ->
            onCancelClicked(
                this,
                view,
            )
        }
    }

    private fun setupAccessibilityHeader() {
        findViewById<CustomFontTextView?>(R.id.select_ticket_type_header)?.let {
            it.setAccessibilityHeader()
        }
    }

    override fun showTicketDescription(ticketType: TicketType) {
        // The body is the trimmed info text, or empty if it is null, then a blank line and the
        // valid time.
        openTicketInfo(ticketType.getName().trim(), "${ticketType.ticketTypeTypeInfo?.trim().orEmpty()}\n\n${formatValidTime(ticketType)}")
    }

    /**
     * Hours above 24 are shown as whole days by integer division: 72 gives 3 days and 36 gives 1
     * day. Exactly 24 stays as 24 hours.
     */
    fun formatValidTime(ticketType: TicketType): String {
        return when {
            ticketType.ticketTypeValidTimeInHours > 24 -> "${ticketType.ticketTypeValidTimeInHours / 24} ${getString(
                R.string.generic_days,
            )}"

            else -> "${ticketType.ticketTypeValidTimeInHours} ${getString(R.string.generic_hours)}"
        }
    }

    fun openTicketInfo(typeName: String, typeInfo: String) {
        val intent = Intent(this, TicketInfoActivity::class.java)
        intent.putExtra("ticket_type_header", typeName)
        intent.putExtra("ticket_type_description", typeInfo)
        resultLauncher.launch(intent)
    }

    override fun updateMultiTicketList(listOfMultiTicket: List<MultiTicket>) {
        // Each edit from the adapter runs the checks again before it is stored.
        ticketList = viewModel.checkTicketLogic(listOfMultiTicket, isAccessibilityTalkBackEnabled())
        val selected = ticketList.filter { it.amount > 0 }
        // A total of zero means nothing is chosen, so the empty state is shown.
        when (selected.sumOf { it.amount }) {
            0 -> showEmptyState()
            else -> hideEmptyState()
        }
        // The list goes to the adapter first, then the whole list is redrawn.
        adapter?.updateMultiTicketList(ticketList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Disables save, greys its frame and swaps the help text for the no-tickets text.
     */
    fun showEmptyState() {
        findViewById<CustomFontButton?>(R.id.save_ticket_type_button)?.isEnabled = false
        findViewById<FrameLayout?>(R.id.button_save_ticket_type)?.backgroundTintList =
            ContextCompat.getColorStateList(this, R.color.color_jalderex_border_color)
        findViewById<LinearLayout?>(R.id.regular_valid_texts)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.no_tickets_texts)?.visibility = View.VISIBLE
    }

    fun hideEmptyState() {
        findViewById<CustomFontButton?>(R.id.save_ticket_type_button)?.isEnabled = true
        // A null tint list returns the frame to its default background.
        findViewById<FrameLayout?>(R.id.button_save_ticket_type)?.backgroundTintList = null
        findViewById<LinearLayout?>(R.id.regular_valid_texts)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.no_tickets_texts)?.visibility = View.GONE
    }

    /**
     * Every close runs the slide-out animation: save, cancel and the missing-extra case.
     */
    override fun finish() {
        super.finish()
        overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.stay_to, R.anim.slide_out_bottom)
    }
}
