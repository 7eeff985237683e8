/*
 * Builds and launches Intents for the app's screens, mostly DetailActionBarActivity, tagging each
 * with a content code under "intent_extra_fragment_content" plus extras for transition, toolbar
 * title and data. Registration entry points ask StorageModel whether the terms of use were
 * accepted and route to ActiveConsentModalActivity first or straight to profile setup. The
 * get*Intent methods return null for a null context and leave starting to the caller. The other
 * methods start the activity themselves, and those guarded by isAdded and a non-null context do
 * nothing for a detached fragment.
 */
package braroZa.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import braroZa.components.ActiveConsentModalActivity
import braroZa.components.DetailActionBarActivity
import braroZa.mainactivity.MainActivity
import braroZa.utils.StorageModel
import braroZa.utils.extensions.overrideTransition
import braroZa.utils.resources.PaymentMethod
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalType
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType

object NavigationManager {
    /**
     * Shared by both profile-setup starters; the payment method extra is put only when non-null,
     * so for null the key is absent rather than holding null.
     */
    private fun createProfileSetupIntent(
        context: Context?,
        paymentMethod: String?,
        showAddCard: Boolean
    ): Intent =
        Intent(context, DetailActionBarActivity::class.java).apply {
            paymentMethod?.let { putExtra("intent_extra_profile_setup_payment_method", it) }
            putExtra("intent_extra_show_add_credit_card", showAddCard)
            putExtra("intent_extra_fragment_content", ActivityConstants.REQUEST_CODE_CONTENT_USER_AUTHENTICATION)
        }

    /**
     * Request code 8 matches startProfileSetupFromFragment, so results from either path arrive
     * under the same code.
     */
    fun startProfileSetupActivity(activity: Activity, paymentMethod: String?, showAddCard: Boolean) =
        activity.startActivityForResult(
            createProfileSetupIntent(activity, paymentMethod, showAddCard),
            8
        )

    /**
     * Does nothing for a fragment that is detached or has no context; it never passes a payment
     * method and always hides add card.
     */
    fun startProfileSetupFromFragment(fragment: Fragment) {
        if (fragment.isAdded && fragment.context != null)
            fragment.startActivityForResult(
                createProfileSetupIntent(fragment.context, null, false),
                8
            )
    }

    /**
     * Passes the payment method, when non-null, and the show-add-card flag to the consent modal.
     */
    fun startActiveConsentModalActivity(activity: Activity, showAddCard: Boolean, paymentMethod: String?) =
        activity.startActivityForResult(
            Intent(activity, ActiveConsentModalActivity::class.java).apply {
                paymentMethod?.let { putExtra("intent_extra_profile_setup_payment_method", it) }
                putExtra("intent_extra_show_add_credit_card", showAddCard)
            },
            ActivityConstants.REQUEST_CODE_CONTENT_ACTIVE_CONSENT
        )

    /**
     * Fragment counterpart of startActiveConsentModalActivity that sends no show-add-card extra;
     * skipped for a detached fragment.
     */
    private fun startRegistrationConsentModal(fragment: Fragment, paymentMethod: String?) {
        if (fragment.isAdded && fragment.context != null)
            fragment.startActivityForResult(
                Intent(fragment.context, ActiveConsentModalActivity::class.java).apply {
                    paymentMethod?.let {
                        putExtra(
                            "intent_extra_profile_setup_payment_method",
                            it
                        )
                    }
                },
                ActivityConstants.REQUEST_CODE_CONTENT_ACTIVE_CONSENT
            )
    }

    /**
     * A null activity does nothing. Example: terms not yet accepted leads to the consent modal,
     * while accepted leads straight to profile setup. Each path gets paymentMethod?.toString(), so
     * a null method stays null and its extra is left out.
     */
    fun showRegistrationFlow(activity: Activity?, paymentMethod: PaymentMethod?, showAddCard: Boolean) {
        activity?.run {
            if (!StorageModel.getInstance().hasUserAcceptedTermsOfUse())
                startActiveConsentModalActivity(this, showAddCard, paymentMethod?.toString())
            else
                startProfileSetupActivity(this, paymentMethod?.toString(), showAddCard)
        }
    }

    @JvmOverloads
    fun showTermsAndConditions(activity: Activity?, url: String?, urlType: Int = -1) {
        val intent = Intent(activity, DetailActionBarActivity::class.java).apply {
            putExtra("intent_extra_fragment_content", ActivityConstants.REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS)
            putExtra(
                "intent_extra_transition_style",
                ActivityConstants.TRANSITION_SLIDE_IN_FROM_RIGHT
            )
            putExtra("min_side_url", url)
            putExtra("terms_and_conditions_url_type", urlType)
        }
        activity?.startActivityForResult(intent, ActivityConstants.REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS)
    }

    /**
     * The transition style comes from the caller; request code and content code are again the same
     * constant.
     */
    fun showTermsAndConditionsMenu(activity: Activity, transition: Int) {
        val intent = Intent(activity, DetailActionBarActivity::class.java).apply {
            putExtra("intent_extra_transition_style", transition)
            putExtra("intent_extra_fragment_content", ActivityConstants.REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS_MENU)
        }
        activity.startActivityForResult(intent, ActivityConstants.REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS_MENU)
    }

    /**
     * Same branching as the activity overload, but neither path gets a payment method or a
     * show-add-card choice.
     */
    fun showRegistrationFlow(fragment: Fragment) {
        if (!StorageModel.getInstance().hasUserAcceptedTermsOfUse())
            startRegistrationConsentModal(fragment, null)
        else
            startProfileSetupFromFragment(fragment)
    }

    /**
     * Acts only when terms are not yet accepted, opening the consent modal with
     * PaymentMethod.Vipps as a string; otherwise it does nothing.
     */
    fun showRegistrationFlowVipps(fragment: Fragment) {
        if (!StorageModel.getInstance().hasUserAcceptedTermsOfUse())
            startRegistrationConsentModal(fragment, PaymentMethod.Vipps.toString())
    }

    fun getAddCardIntent(
        context: Context?,
        paymentUrl: String? = null,
        orderId: String? = null,
    ): Intent? {
        // A null context yields null instead of an intent.
        return context?.let {
            Intent(context, DetailActionBarActivity::class.java).apply {
                putExtra(
                    "intent_extra_toolbar_title",
                    R.string.psp_title_label
                )
                // isGingerPayEnabled() picks the transition and content code together: fade with
                // ADD_CARD_CIDS when true, modal with ADD_CARD_NETS when false.
                putExtra(
                    "intent_extra_transition_style",
                    if (StorageModel.getInstance().isGingerPayEnabled()) ActivityConstants.TRANSITION_FADE
                    else ActivityConstants.TRANSITION_MODAL
                )
                putExtra(
                    "intent_extra_fragment_content",
                    if (StorageModel.getInstance().isGingerPayEnabled()) ActivityConstants.REQUEST_CODE_CONTENT_ADD_CARD_CIDS else ActivityConstants.REQUEST_CODE_CONTENT_ADD_CARD_NETS
                )
                // Always false here; showAddCard overwrites this key with its own flag after the
                // intent is built.
                putExtra(
                    "data_is_from_registration",
                    false
                )
                // paymentUrl and orderId default to null and are put even when null.
                putExtra(
                    "data_payment_url",
                    paymentUrl
                )
                putExtra(
                    "data_order_id",
                    orderId
                )
            }
        }
    }

    /**
     * Returns null for a null context. COMPLETE opens as a modal and EDIT slides in from the
     * right; the enum itself is also passed on, since enums are Serializable.
     */
    fun getEditProfileIntent(
        context: Context?,
        viewType: EditProfileViewType
    ): Intent? {
        return context?.let {
            Intent(context, DetailActionBarActivity::class.java).apply {
                putExtra(
                    "intent_extra_fragment_content",
                    ActivityConstants.REQUEST_CODE_CONTENT_EDIT_PROFILE
                )
                putExtra(
                    "intent_extra_transition_style",
                    when (viewType) {
                        EditProfileViewType.COMPLETE -> ActivityConstants.TRANSITION_MODAL
                        EditProfileViewType.EDIT -> ActivityConstants.TRANSITION_SLIDE_IN_FROM_RIGHT
                    }
                )
                putExtra(
                    "intent_extra_background_res_id",
                    android.R.color.transparent
                )
                putExtra(
                    "data_edit_profile_view_type",
                    viewType
                )
            }
        }
    }

    fun getPasPaymentIntent(
        context: Context?,
        paymentUrl: String?,
        orderId: String?
    ): Intent? {
        // Returns null for a null context; the screen always fades in, and the payment URL and
        // order id are put even when null.
        return context?.let {
            Intent(context, DetailActionBarActivity::class.java).apply {

                putExtra("intent_extra_fragment_content", ActivityConstants.REQUEST_CODE_CONTENT_PAS_PAYMENT)

                putExtra(
                    "intent_extra_transition_style",
                    ActivityConstants.TRANSITION_FADE
                )

                putExtra("data_payment_url", paymentUrl)

                putExtra("data_order_id", orderId)
            }
        }
    }

    /**
     * Returns null for a null context. BOTTOM_SHEET uses no transition and FULL_SCREEN slides in
     * from the right; the call origin, modal type and autoAdd flag (false by default) are passed
     * on.
     */
    fun getChangeCardsIntent(
        context: Context?,
        callOrigin: String,
        modalType: ChangeCardsModalType,
        autoAdd: Boolean = false
    ): Intent? {
        return context?.let {
            Intent(context, DetailActionBarActivity::class.java).apply {
                putExtra(
                    "intent_extra_fragment_content",
                    ActivityConstants.REQUEST_CODE_CONTENT_CHANGE_CARDS
                )
                putExtra(
                    "intent_extra_transition_style",
                    when (modalType) {
                        ChangeCardsModalType.BOTTOM_SHEET -> ActivityConstants.TRANSITION_NONE
                        ChangeCardsModalType.FULL_SCREEN -> ActivityConstants.TRANSITION_SLIDE_IN_FROM_RIGHT
                    }
                )
                putExtra(
                    "intent_extra_background_res_id",
                    android.R.color.transparent
                )
                putExtra(
                    "intent_extra_call_origin",
                    callOrigin
                )
                putExtra("data_change_cards_modal_type", modalType)
                putExtra("data_change_cards_auto_add", autoAdd)
            }
        }
    }

    /**
     * Starts the add-card screen; request code 1 is the one the callers read the card result from.
     */
    fun showAddCard(fragment: Fragment, isFromRegistration: Boolean) {
        // Nothing starts when the fragment has no context. The request code stays
        // REQUEST_CODE_CONTENT_ADD_CARD_NETS even when isGingerPayEnabled() puts the CIDS content
        // code in the intent.
        getAddCardIntent(fragment.context)?.let {
            fragment.startActivityForResult(it.putExtra("data_is_from_registration", isFromRegistration), ActivityConstants.REQUEST_CODE_CONTENT_ADD_CARD_NETS)
        }
    }

    /**
     * Request code 0 is the one the caller reads the chosen country ("result_extra_country") from.
     */
    fun showCountryCodePicker(fragment: Fragment) =
        fragment.startActivityForResult(
            Intent(fragment.context, DetailActionBarActivity::class.java).apply {
                putExtra("intent_extra_toolbar_title", R.string.choose_country_title_label)
                // The content code and the request code are both the literal 0 rather than an
                // ActivityConstants value.
                putExtra("intent_extra_fragment_content", 0)
            },
            0
        )

    /**
     * Uses startActivity, so no result comes back to the fragment; passes content code 4.
     */
    fun showConfirmationCode(fragment: Fragment, paymentMethod: String?, showAddCard: Boolean) =
        showRegistrationStep(fragment, R.string.registration_code_title_label, 4, paymentMethod, showAddCard)

    /**
     * The argument order here, showAddCard before paymentMethod, is the reverse of
     * showConfirmationCode; passes content code 5.
     */
    fun showProfileSetup(fragment: Fragment, showAddCard: Boolean, paymentMethod: String?) =
        showRegistrationStep(fragment, R.string.registration_create_profile_title_label, 5, paymentMethod, showAddCard)

    /**
     * The payment method and the show-add-card flag ride along to the profile setup that follows.
     */
    private fun showRegistrationStep(fragment: Fragment, titleResId: Int, content: Int, paymentMethod: String?, showAddCard: Boolean) =
        fragment.startActivity(
            Intent(fragment.context, DetailActionBarActivity::class.java).apply {
                putExtra("intent_extra_toolbar_title", titleResId)
                // Put only when non-null, as in the other registration intents.
                paymentMethod?.let { putExtra("intent_extra_profile_setup_payment_method", it) }
                putExtra("intent_extra_show_add_credit_card", showAddCard)
                putExtra("intent_extra_fragment_content", content)
            }
        )

    /**
     * Does nothing for a detached fragment. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * MainActivity in the task forward and finishes the activities above it. The close transition
     * then uses R.anim.stay_to and R.anim.slide_out_bottom.
     */
    fun getBackToMainActivity(fragment: Fragment) =
        fragment.run {
            if (isAdded && context != null) {
                val intent = Intent(
                    context, MainActivity::class.java
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
                activity?.overrideTransition(
                    Activity.OVERRIDE_TRANSITION_CLOSE,
                    R.anim.stay_to,
                    R.anim.slide_out_bottom
                )
            }
        }

    /**
     * Relaunches the activity with its own launch intent, which is changed in place by adding
     * FLAG_ACTIVITY_NO_ANIMATION. finish() runs before startActivity, and the close and open
     * transition overrides bracket the relaunch.
     */
    fun restart(activity: Activity) {
        activity.run {
            intent.apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                finish()
                overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
                startActivity(this@apply)
                overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)
            }
        }
    }
}
