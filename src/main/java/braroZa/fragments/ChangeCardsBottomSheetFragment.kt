/*
 * Shows the user's payment methods in a bottom sheet where they can pick a default card or Vipps,
 * delete cards, or add new ones. What each tap does depends on a ChangeCardsViewState and an
 * editMode flag. onCreateView reads the mode, builds the views in initViews, then sets up the
 * buttons and strips unavailable methods; onViewCreated expands the sheet after a short delay. The
 * sheet callback turns a collapsed or hidden state into activity.finish(), so every path that ends
 * the screen does it by calling collapseBottomSheet. Rx work started against PaymentViewModel is
 * collected in disposables and cleared when the view is destroyed.
 */
package braroZa.fragments

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton

import io.reactivex.rxjava3.disposables.CompositeDisposable

import braroZa.App
import braroZa.common.ActivityConstants
import braroZa.common.NavigationManager
import braroZa.components.SuperFragment
import braroZa.components.adapters.PaymentCardAdapter
import braroZa.components.views.CustomFontTextView
import braroZa.log.GAEvent
import braroZa.log.LogHandler
import braroZa.network.ServiceError
import braroZa.utils.FLAlertDialog
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.collectLifecycleFlow
import braroZa.utils.extensions.removeAccessibilityClickAction
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.extensions.setSafeOnClickListener
import braroZa.utils.handlers.VippsHandler
import braroZa.utils.resources.PaymentMethod
import braroZa.viewmodels.PaymentViewModel

import no.jalderex.jalderex.R

class ChangeCardsBottomSheetFragment : SuperFragment() {
    private var rootView: View? = null
    private var cardAdapter: PaymentCardAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var bottomSheetView: View? = null
    private var shadowView: View? = null
    private var titleView: CustomFontTextView? = null
    private var doneButton: MaterialButton? = null
    private var cardListView: ListView? = null
    private var addCreditCardLayout: LinearLayout? = null
    private var addVippsLayout: ConstraintLayout? = null

    /**
     * Mirrored by cardAdapter's own edit flag: the adapter gets this value at construction and
     * toggleEditMode flips both, so changing one without the other makes rows and clicks disagree.
     */
    private var editMode: Boolean = false
    /**
     * Null until newInstance or the arguments bundle sets it; while null, item clicks, Vipps
     * clicks and updateButtonsForState do nothing.
     */
    private var viewState: ChangeCardsViewState? = null
    private val viewModel = PaymentViewModel()
    /**
     * Holds every Rx subscription started here; cleared in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        LogHandler.logCurrentScreenEvent("PaymentView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expansion is deferred by startUpTimeBottomSheet through GUIUtils.delayBlock instead of
        // happening in onCreateView.
        GUIUtils.delayBlock(startUpTimeBottomSheet) { expandBottomSheet() }
    }

    private fun collapseBottomSheet() {
        // Only an expanded sheet is collapsed, and the callback then sees STATE_COLLAPSED and
        // finishes the activity. Called while the sheet is not expanded, it does nothing and the
        // screen stays open.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Reached from the sheet callback; finishing the host activity ends the whole screen, not just
     * this fragment.
     */
    private fun onSheetHidden() {
        shadowView?.visibility = View.GONE
        activity?.finish()
    }

    private fun handleServiceError(error: ServiceError) {
        showErrorDialog(error.title, error.message)
    }

    private fun refreshCards() {
        cardAdapter?.notifyDataSetChanged()
        viewModel.updateDefaultPaymentMethod.accept(true)

        // After a card is added the sheet closes unless the user is editing, while
        // RegistrationMode closes regardless of editMode. Example: SelectMode with editMode true
        // keeps the sheet open, with editMode false it closes.
        if (!this.editMode || viewState == ChangeCardsViewState.RegistrationMode) collapseBottomSheet()
    }

    private fun removeCreditCard(index: Int) {
        // Read before removal, because afterwards the index may point at another card or past the
        // end; getOrNull yields null for an out-of-range index, which only skips the deletion
        // event.
        val card = viewModel.allCards.getOrNull(index)

        // A failure is shown as a dialog built from the ServiceError's title and message; the
        // subscription is kept in disposables.
        viewModel.onRemoveCreditCard(index).subscribe({
            cardAdapter?.notifyDataSetChanged()
            val transition = AutoTransition()
            transition.duration = 125L
            // Begun after notifyDataSetChanged so the resulting layout change of the root is
            // animated over 125 ms.
            TransitionManager.beginDelayedTransition(rootView as CoordinatorLayout, transition)

            viewModel.updateDefaultPaymentMethod.accept(true)

            if (card != null) {
                LogHandler.sendPaymentMethodDeletedEvent(card.validDate, card.type, card.maskedNumber, card.paymentProvider)
            }
        }) { error -> handleServiceError(error as ServiceError) }.also { disposables.add(it) }
    }

    private fun completeWithResult() {
        cardAdapter?.notifyDataSetChanged()
        // The result is set before collapsing, because collapsing finishes the activity and the
        // result must already be in place when it does.
        activity?.setResult(ActivityConstants.RESULT_REGISTRATION_NEEDED)
        collapseBottomSheet()
    }

    private fun hideUnavailablePaymentViews() {
        // A null list counts as offering nothing, so both the card views and the Vipps row are
        // removed. Matching is by PaymentMethod name. Example: a list holding only Vipps's name
        // removes the card list and the add-card row but keeps the Vipps row.
        val activePaymentMethods = viewModel.availablePaymentMethods

        val hasCreditCard =
            activePaymentMethods != null && activePaymentMethods.contains(PaymentMethod.CreditCard.name)
        if (!hasCreditCard) {
            // Views are detached from their parents rather than hidden, so later visibility
            // changes such as those in toggleEditMode cannot bring them back on screen.
            cardListView?.let {
                (it.parent as? ViewGroup)?.removeView(it)
            }
            addCreditCardLayout?.let {
                (it.parent as? ViewGroup)?.removeView(it)
            }
        }

        val vippsPaymentMethods = viewModel.availablePaymentMethods
        val hasVipps =
            vippsPaymentMethods != null && vippsPaymentMethods.contains(PaymentMethod.Vipps.name)
        if (!hasVipps) {
            addVippsLayout?.let {
                (it.parent as? ViewGroup)?.removeView(it)
            }
        }
    }

    private fun setDefaultPaymentMethod(position: Int, paymentMethod: PaymentMethod) {
        // The sheet is collapsed right away, without waiting for the call to finish. On success
        // updateDefaultPaymentMethod is pushed; on failure the error is only printed.
        viewModel.setDefaultPaymentMethod(paymentMethod, position)
            .subscribe({
                viewModel.updateDefaultPaymentMethod.accept(true)
            }) { throwable -> System.out.print(throwable) }
            ?.also { disposables.add(it) }
        collapseBottomSheet()
    }

    private fun enableLayoutTransition(viewGroup: ViewGroup?) {
        val layoutTransition = LayoutTransition()
        layoutTransition.setAnimateParentHierarchy(false)
        viewGroup?.layoutTransition = layoutTransition
    }

    private fun observeRemovedUser() {
        collectLifecycleFlow(viewModel.removedUser) { collapseBottomSheet() }
    }

    private fun selectCreditCard(position: Int) {
        setDefaultPaymentMethod(position, PaymentMethod.CreditCard)
    }

    private fun selectVipps() {
        // Vipps has no row in the card list, so the position passed is -1.
        setDefaultPaymentMethod(-1, PaymentMethod.Vipps)
    }

    private fun initViews() {
        bottomSheetView = rootView?.findViewById<LinearLayout>(R.id.linear_bottom)
        // Without a bottom sheet in the layout, the behavior is attached to a detached view
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView ?: View(context))
        shadowView = rootView?.findViewById(R.id.shadow)

        // Any collapse or hide, whether from a swipe, the shadow, the cancel button or code, ends
        // in onSheetHidden and finishes the activity.
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onSheetHidden()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Shadow opacity tracks the sheet's slide offset, rising toward 1 as the sheet
                // nears expanded.
                shadowView?.alpha = slideOffset
                shadowView?.visibility = View.VISIBLE
            }
        })

        shadowView?.setOnClickListener {
            collapseBottomSheet()
        }

        val cancelButton = rootView?.findViewById<MaterialButton>(R.id.cancelButton)
        cancelButton?.setOnClickListener { collapseBottomSheet() }

        titleView = rootView?.findViewById(R.id.bottomSheetTitle)
        doneButton = rootView?.findViewById(R.id.doneButton)

        addCreditCardLayout = bottomSheetView?.findViewById(R.id.add_credit_card)
        addVippsLayout = bottomSheetView?.findViewById(R.id.add_vips)

        // Users who are not fully registered are sent into the registration flow for a credit card
        // instead of straight to adding one.
        addCreditCardLayout?.setSafeOnClickListener {
            LogHandler.logGAEvent(GAEvent.PaymentAddCreditCard)
            if (!viewModel.isUserFullyRegistered()) {
                NavigationManager.showRegistrationFlow(activity, PaymentMethod.CreditCard, true)
            } else {
                NavigationManager.showAddCard(this, false)
            }
        }

        addVippsLayout?.setOnClickListener {
            // SelectMode in edit mode and EditMode both hand Vipps to VippsHandler.selectVipps.
            // Plain SelectMode makes Vipps the default, and RegistrationMode first offers to
            // install Vipps when it is missing.
            when (viewState) {
                ChangeCardsViewState.SelectMode -> {
                    if (editMode) {
                        VippsHandler.selectVipps(context)
                    } else {
                        selectVipps()
                    }
                }
                ChangeCardsViewState.EditMode -> {
                    VippsHandler.selectVipps(context)
                }
                ChangeCardsViewState.RegistrationMode -> {
                    if (!VippsHandler.isVippsInstalled(context)) {
                        VippsHandler.showInstallVippsDialog(context)
                    } else {
                        selectVipps()
                    }
                }
                else -> {}
            }
        }

        cardListView = rootView?.findViewById(R.id.listViewCards)

        // Falls back to the application context when the fragment has no context.
        val context = context ?: App.context
        val allCards = viewModel.allCards
        // The adapter starts in the current editMode; after that, only toggleEditMode changes it.
        cardAdapter = PaymentCardAdapter(context, allCards, this.editMode)
        cardListView?.adapter = cardAdapter

        cardListView?.setOnItemClickListener { _, _, position, _ ->
            onItemClick(position)
        }
    }

    /**
     * Must run after initViews, because it writes to the views that initViews looks up.
     */
    private fun updateButtonsForState() {
        when (viewState) {
            ChangeCardsViewState.RegistrationMode -> {
                doneButton?.setOnClickListener {
                    collapseBottomSheet()
                }
                doneButton?.text =
                    this.getString(R.string.alert_force_update_not_now_button)
                titleView?.text =
                    this.getString(R.string.register_payment_method_title_label)
            }
            ChangeCardsViewState.EditMode -> {
                doneButton?.setOnClickListener {
                    collapseBottomSheet()
                }
                doneButton?.text = this.getString(R.string.generic_done)
                titleView?.text =
                    this.getString(R.string.credit_card_edit_title_label)
            }
            ChangeCardsViewState.SelectMode -> {
                doneButton?.setOnClickListener {
                    // Read before toggleEditMode flips it, so the event is logged only when
                    // entering edit mode.
                    if (!this.editMode) {
                        LogHandler.logGAEvent(GAEvent.PaymentEditPaymentMethod)
                    }
                    toggleEditMode()
                }
                doneButton?.text = this.getString(R.string.generic_edit)
                // In select mode the Vipps row is shown only if Vipps is installed; toggleEditMode
                // shows it always while editing.
                addVippsLayout?.visibility =
                    if (VippsHandler.isVippsInstalled(context)) View.VISIBLE else View.GONE
                setIconsVisible(false)
                enableLayoutTransition(addCreditCardLayout)
                enableLayoutTransition(addVippsLayout)

                doneButton?.setAccessibilityClickAction(
                    this.getString(R.string.accessibility_edit_paymentmethod_hint_android)
                )
            }
            else -> {}
        }
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showDeleteCardDialog(index: Int) {
        FLAlertDialog.buildAlertDialog(
            activity,
            this.getString(R.string.payment_delete_card_button),
            this.getString(R.string.alert_delete_card_message),
            false,
            this.getString(R.string.generic_delete),
            { _, _ ->
                LogHandler.logGAEvent(GAEvent.ProfileRemoveCreditCard)
                removeCreditCard(index)
            },
            this.getString(R.string.generic_cancel), { _, _ -> }
        )
    }

    private fun setIconsVisible(visible: Boolean) {
        addCreditCardLayout?.findViewById<ImageView>(R.id.add_icon)?.visibility =
            if (visible) View.VISIBLE else View.GONE

        addVippsLayout?.findViewById<View>(R.id.empty_icon)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reached only from the SelectMode done button. Swaps the title, button text, icons and
     * accessibility action between the select and edit presentations, and tells the adapter to
     * match.
     */
    private fun toggleEditMode() {
        editMode = !editMode

        titleView?.text = this.getString(
            if (editMode)
                R.string.credit_card_edit_title_label
            else
                R.string.select_payment_method_title_label
        )
        doneButton?.text = this.getString(
            if (editMode)
                R.string.generic_done
            else
                R.string.generic_edit
        )

        addVippsLayout?.visibility =
            if (editMode || VippsHandler.isVippsInstalled(context)) View.VISIBLE else View.GONE

        setIconsVisible(editMode)

        if (editMode) {
            doneButton?.removeAccessibilityClickAction()
        } else {
            doneButton?.setAccessibilityClickAction(
                this.getString(R.string.accessibility_edit_paymentmethod_hint_android)
            )
        }

        cardAdapter?.toggleEdit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every result, whatever the request code.
        rootView?.animate()?.alpha(1f)?.start()
        // Only results from the add-card screen are handled; any other request code changes
        // nothing else.
        if (requestCode == ActivityConstants.REQUEST_CODE_CONTENT_ADD_CARD_NETS) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    refreshCards()
                }
                Activity.RESULT_CANCELED -> {
                    data?.extras?.let {
                        // A cancel with status 1 in its extras ends the screen with
                        // RESULT_REGISTRATION_NEEDED; any other status, or missing extras, leaves
                        // the sheet open.
                        if (it.getInt("intent_extra_status") == 1) {
                            completeWithResult()
                        }
                    }
                }
                // Result code 3 reports RESULT_CARD_ERROR to the caller and closes the sheet.
                3 -> {
                    activity?.setResult(ActivityConstants.RESULT_CARD_ERROR)
                    collapseBottomSheet()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val newView =
            inflater.inflate(R.layout.container_fragment_bottom_sheet, container, false)
        rootView = newView
        // Fields already set by newInstance take priority. The bundle is read only when viewState
        // is null, as in an instance the system recreates through the no-argument constructor.
        if (viewState == null) arguments?.let {
            editMode = it.getBoolean("editMode", editMode)
            viewState = it.getSerializable("viewState") as? ChangeCardsViewState
        }
        initViews()
        observeRemovedUser()

        // Runs before hideUnavailablePaymentViews, which may then detach views this call has just
        // configured.
        updateButtonsForState()
        hideUnavailablePaymentViews()
        return newView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Using clear rather than dispose keeps the container usable when the view is created
        // again.
        disposables.clear()
    }

    fun onItemClick(position: Int) {
        // With a null viewState a tap does nothing.
        when (viewState) {
            ChangeCardsViewState.SelectMode -> {
                if (editMode) {
                    showDeleteCardDialog(position)
                } else {
                    selectCreditCard(position)
                }
            }
            ChangeCardsViewState.EditMode -> {
                showDeleteCardDialog(position)
            }
            ChangeCardsViewState.RegistrationMode -> {
                selectCreditCard(position)
            }
            else -> {}
        }
    }

    fun showErrorDialog(title: String?, message: String?) {
        FLAlertDialog.buildAlertDialog(context, title, message)
    }

    /**
     * Back collapses an expanded sheet, which finishes the activity through the callback, and
     * reports the press as handled. Otherwise it returns false.
     */
    override fun overrideBackPressed(): Boolean {
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    companion object {
        /**
         * Delay given to GUIUtils.delayBlock before the sheet is expanded.
         */
        const val startUpTimeBottomSheet: Long = 100

        @JvmStatic
        fun newInstance(
            editMode: Boolean,
            viewState: ChangeCardsViewState?
        ): ChangeCardsBottomSheetFragment {
            val payment = ChangeCardsBottomSheetFragment()
            val args = Bundle()
            args.putBoolean("editMode", editMode)
            // A null viewState defaults to SelectMode both here and in the field set below.
            args.putSerializable("viewState", viewState ?: ChangeCardsViewState.SelectMode)
            payment.arguments = args
            // editMode and viewState go into fields and into the arguments bundle.
            payment.editMode = editMode
            payment.viewState = viewState ?: ChangeCardsViewState.SelectMode

            return payment
        }
    }
}
