/*
 * Shows a debug list of stored tickets and lets a tapped ticket be acted on through a modal
 * screen. onCreate builds the toolbar, the list and a view model, then starts observing the view
 * model's tickets LiveData; every change replaces the adapter's list and redraws the rows. A row
 * tap reaches onItemTicketIdClick through the adapter callback, which launches the modal with the
 * ticket id. The modal's result comes back to handleModalResult, which maps the chosen option
 * number to one view model call. onResume asks the view model to sync the ticket archive.
 */
package braroZa.components.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.functions.Consumer
import braroZa.common.SuperActivity
import braroZa.utils.GradientHandler
import braroZa.utils.extensions.init
import braroZa.utils.extensions.showToolbarBackArrow
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.DebugMenuFragmentBinding
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

@StabilityInferred(parameters = 0)
class DebugTicketsActivity : SuperActivity(), DebugTicketListAdapterCallback {

    lateinit var binding: DebugMenuFragmentBinding

    private var recyclerView: RecyclerView? = null

    private var adapter: DebugTicketsListAdapter? = null

    /**
     * Created in onCreate and read by the companion handlers through the activity instance;
     * handleModalResult returns early while it is null.
     */
    private var viewModel: DebugTicketsViewModel? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun observeTickets() {
        // Bound to this activity's lifecycle, so updates arrive only while it is at least started
        // and stop when it is destroyed; the whole list is swapped and fully redrawn rather than
        // diffed.
        viewModel?.tickets?.observe(this, {
            adapter?.updateTickets(it)
            adapter?.notifyDataSetChanged()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DebugMenuFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Gradient background
        findViewById<ConstraintLayout>(R.id.main_layout).background = GradientHandler.getJalderexDarkGradientBkg()

        // Initialise toolbar
        findViewById<Toolbar>(R.id.toolbar)?.init("Tickets", R.color.color_jalderex_blue_dark)

        // The back button finishes the activity directly through onBackButtonClick; the view
        // argument is not used.
        findViewById<Toolbar>(R.id.toolbar)?.findViewById<View>(R.id.back_button)?.setSafeOnClickListener { onBackButtonClick(this, it) }

        findViewById<Toolbar>(R.id.toolbar)?.showToolbarBackArrow()

        // Initialise table view
        viewModel = DebugTicketsViewModel()

        recyclerView = findViewById(R.id.debug_recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Seeds the adapter with whatever the LiveData holds now, or an empty list if nothing has
        // been set yet; observeTickets at the end of onCreate supplies later values.
        val tickets = viewModel?.tickets?.value ?: listOf()
        adapter = DebugTicketsListAdapter(list = tickets, adapterCallback = this)
        recyclerView?.adapter = adapter

        // To get insets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The listener is registered only on API levels from VANILLA_ICE_CREAM up; on older
            // devices the main layout's margins are left unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout)) { view, insets ->
                applySystemBarInsets(view, insets)
            }
        }

        observeTickets()
    }

    override fun onItemTicketIdClick(ticketId: String) {
        val intent = Intent(this, DebugTicketsModalActivity::class.java)
        intent.putExtra("intent_extra_ticket_id", ticketId)
        // handleModalResult reads the ticket id from the result data under this same key, so the
        // modal has to return it there for an action to target the right ticket.
        activityResultLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity is started,
     * as the Activity Result API requires.
     */
    @SuppressLint("CheckResult")
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleModalResult(this, it)
    }

    companion object {
        private fun onBackButtonClick(activity: DebugTicketsActivity, v: View) {
            activity.finish()
        }

        private fun handleModalResult(activity: DebugTicketsActivity, activityResult: ActivityResult) {
            // A cancelled or any other non-OK result runs no action.
            if (activityResult.resultCode != Activity.RESULT_OK) {
                return
            }

            // A missing extra gives -1 and missing data gives null; neither matches a branch
            // below, so nothing runs. For example, an OK result carrying option 2 calls
            // offlineValidate for the returned ticket id.
            val selectedAction = activityResult.data?.getIntExtra("intent_extra_debug_modal_option", -1)

            val viewModel = activity.viewModel ?: return

            val ticketId = activityResult.data?.getStringExtra("intent_extra_ticket_id") ?: ""

            when (selectedAction) {
                0 -> validate(viewModel, ticketId)
                1 -> forceValidate(viewModel, ticketId)
                2 -> offlineValidate(viewModel, ticketId)
                3 -> reOpen(viewModel, ticketId)
            }
        }

        private fun validate(viewModel: DebugTicketsViewModel, ticketId: String) {
            // validateTicket may return null, in which case nothing is subscribed; success calls
            // an empty callback and errors go to a shared consumer that discards them.
            viewModel.validateTicket(ticketId)?.subscribe({
                onValidateTicketDone()
            }, ValidateTicketErrorConsumer.getInstance())
        }

        private fun onValidateTicketDone() {
        }

        /**
         * One stateless instance is reused for every validate subscription; accept discards the
         * throwable.
         */
        private class ValidateTicketErrorConsumer : Consumer<Throwable> {

            companion object {
                private val instance = ValidateTicketErrorConsumer()

                fun getInstance(): ValidateTicketErrorConsumer {
                    return instance
                }
            }

            private fun ignoreError(throwable: Throwable) {
            }

            override fun accept(throwable: Throwable) {
                ignoreError(throwable)
            }
        }

        private fun forceValidate(viewModel: DebugTicketsViewModel, ticketId: String) {
            // Same call as validate but with the second argument set to true; its errors are
            // swallowed by its own singleton consumer.
            viewModel.validateTicket(ticketId, true)?.subscribe({
                onForcedValidateDone()
            }, ForcedValidateTicketErrorConsumer.getInstance())
        }

        private fun onForcedValidateDone() {
        }

        private class ForcedValidateTicketErrorConsumer : Consumer<Throwable> {

            companion object {
                private val instance = ForcedValidateTicketErrorConsumer()

                fun getInstance(): ForcedValidateTicketErrorConsumer {
                    return instance
                }
            }

            private fun ignoreError(throwable: Throwable) {
            }

            override fun accept(throwable: Throwable) {
                ignoreError(throwable)
            }
        }

        private fun offlineValidate(viewModel: DebugTicketsViewModel, ticketId: String) {
            // Uses offlineValidateTicket instead of validateTicket; a null return means no
            // subscription is made.
            viewModel.offlineValidateTicket(ticketId)?.subscribe({
                onOfflineValidateDone()
            }, OfflineValidateTicketErrorConsumer.getInstance())
        }

        private fun onOfflineValidateDone() {
        }

        private class OfflineValidateTicketErrorConsumer : Consumer<Throwable> {

            companion object {
                private val instance = OfflineValidateTicketErrorConsumer()

                fun getInstance(): OfflineValidateTicketErrorConsumer {
                    return instance
                }
            }

            private fun ignoreError(throwable: Throwable) {
            }

            override fun accept(throwable: Throwable) {
                ignoreError(throwable)
            }
        }

        private fun reOpen(viewModel: DebugTicketsViewModel, ticketId: String) {
            // Handler for option 3; as with the other actions, completion and errors produce no
            // visible effect here.
            viewModel.reOpenTicket(ticketId)?.subscribe({
                onReOpenDone()
            }, ReOpenTicketErrorConsumer.getInstance())
        }

        private fun onReOpenDone() {
        }

        private class ReOpenTicketErrorConsumer : Consumer<Throwable> {

            companion object {
                private val instance = ReOpenTicketErrorConsumer()

                fun getInstance(): ReOpenTicketErrorConsumer {
                    return instance
                }
            }

            private fun ignoreError(throwable: Throwable) {
            }

            override fun accept(throwable: Throwable) {
                ignoreError(throwable)
            }
        }

        private fun applySystemBarInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // The cast throws if the main layout's parent does not give it margin layout params;
            // the system bar insets become its margins, so a 24 px status bar gives a 24 px top
            // margin.
            v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = inset.left
                topMargin = inset.top
                rightMargin = inset.right
                bottomMargin = inset.bottom
            }

            // Returning CONSUMED stops the insets from being passed on to child views, so they do
            // not pad for the bars a second time.
            return WindowInsetsCompat.CONSUMED
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, which includes the first one after onCreate and the return from
        // the modal screen.
        viewModel?.syncTicketArchive()
    }

}
