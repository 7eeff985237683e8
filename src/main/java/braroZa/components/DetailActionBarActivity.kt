/*
 * Hosts one fragment inside an action bar activity, choosing the fragment and its arguments from
 * Intent extras. createFragment maps the content id extra to a fragment factory and may hide the
 * toolbar as a side effect. onCreate puts the result into R.id.content on the first creation only.
 * Title, background, transition style and the back arrow are read from extras, with defaults when
 * an extra is absent.
 */
package braroZa.components

import android.os.Bundle
import braroZa.common.ActionBarActivity
import braroZa.common.ActivityConstants
import braroZa.fragments.ChangeCardsFragment
import braroZa.fragments.CidsWrapperFragment
import braroZa.fragments.ConfirmationCodeFragment
import braroZa.fragments.CountryPickerFragment
import braroZa.fragments.EditProfileFragment
import braroZa.fragments.PasWrapperFragment
import braroZa.fragments.ProfileSetupFragment
import braroZa.fragments.TermsAndConditionsFragment
import braroZa.fragments.TermsAndConditionsMenuFragment
import braroZa.fragments.UserAuthenticationFragment
import braroZa.nets.NetsWrapperFragment
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.views.ChangeCardsModalType
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType

open class DetailActionBarActivity : ActionBarActivity() {
    /**
     * Set on every onCreate, but it is only committed when there is no saved state.
     */
    private var currentFragment: SuperFragment? = null

    override val layoutResId: Int get() { return R.layout.activity_fragment_content_only }

    private fun getFragmentContentId(): Int {
        // Returns -1 when the extra is absent; if no branch in createFragment matches the id, it
        // returns null.
        return intent.getIntExtra("intent_extra_fragment_content", -1)
    }

    private fun getPaymentUrl(): String? {
        return intent.getStringExtra("data_payment_url")
    }

    private fun getOrderId(): String? {
        return intent.getStringExtra("data_order_id")
    }

    fun getPaymentMethod(): String? {
        return intent.getStringExtra("intent_extra_profile_setup_payment_method")
    }

    override val titleResId: Int get() {
        // Falls back to an empty string resource, so the toolbar has no title unless the caller
        // passes one.
        return intent.getIntExtra("intent_extra_toolbar_title", R.string.string_empty)
    }

    override val backgroundResId: Int get() {
        return intent.getIntExtra("intent_extra_background_res_id", R.color.color_jalderex_blue_dark)
    }
    override val transitionStyle: Int get() {
        return intent.getIntExtra("intent_extra_transition_style", ActivityConstants.TRANSITION_DEFAULT)
    }

    override fun showBackArrow(): Boolean {
       // The arrow shows either when requested or whenever the default transition is used, so the
       // extra only matters for other transition styles.
       return intent.getBooleanExtra("intent_extra_show_back_arrow", false) || transitionStyle == ActivityConstants.TRANSITION_DEFAULT
    }

    private fun shouldShowAddCreditCard(): Boolean {
        return intent.getBooleanExtra("intent_extra_show_add_credit_card", false)
    }

    private fun isFromRegistration():Boolean{
        return intent.getBooleanExtra("data_is_from_registration",false)}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called even on recreation so hideToolbar side effects are applied again; the fragment
        // manager restores the existing fragment itself.
        currentFragment = createFragment()

        // A restored activity already has its fragment, so replacing it again is skipped.
        if (savedInstanceState ==  null) {
            try {
                supportFragmentManager
                        .beginTransaction()
                        .setReorderingAllowed(false)
                        .replace(R.id.content, currentFragment!!)
                        .commit()
            }
            catch(e: Exception) {
                // An unmatched id makes currentFragment null, so the !! throws here and the
                // activity closes instead of showing empty content.
                e.printStackTrace()
                finish()
            }
        }
    }

    private fun shouldAutoAddCards() = intent.getBooleanExtra("data_change_cards_auto_add", false)

    private fun getCallOrigin() = intent.getStringExtra("intent_extra_call_origin").orEmpty()

    /**
     * Both types are decoded from the whole extras bundle by their own getType helpers.
     */
    private fun getChangeCardsModalType() = ChangeCardsModalType.getType(intent.extras)

    private fun getEditProfileViewType() = EditProfileViewType.getType(intent.extras)

    fun createFragment() : SuperFragment? {
        // Ids are not contiguous. Every case except 0, 4, 5 and 9 hides the toolbar.
        when (getFragmentContentId()) {
            ActivityConstants.REQUEST_CODE_CONTENT_ADD_CARD_NETS -> {
                val isFromRegistration = isFromRegistration()
                hideToolbar()
                return NetsWrapperFragment.newInstance(isFromRegistration)
            }

            ActivityConstants.REQUEST_CODE_CONTENT_ADD_CARD_CIDS -> {
                hideToolbar()
                return CidsWrapperFragment.newInstance(
                    getPaymentUrl(),
                    getOrderId()
                )
            }

            ActivityConstants.REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS -> {
                hideToolbar()
                return TermsAndConditionsFragment.newInstance(true)
            }

            ActivityConstants.REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS_MENU -> {
                hideToolbar()
                return TermsAndConditionsMenuFragment.newInstance(true)
            }

            ActivityConstants.REQUEST_CODE_CONTENT_PAS_PAYMENT -> {
                hideToolbar()
                return PasWrapperFragment.newInstance(
                    getPaymentUrl(),
                    getOrderId()
                )
            }

            0 -> {
                return CountryPickerFragment.newInstance()
            }

            4 -> {
                return ConfirmationCodeFragment.newInstance(getPaymentMethod(), shouldShowAddCreditCard())
            }

            5 -> {
                return ProfileSetupFragment.newInstance(getPaymentMethod())
            }

            ActivityConstants.REQUEST_CODE_CONTENT_USER_AUTHENTICATION -> {
                return UserAuthenticationFragment.newInstance(
                    getPaymentMethod(),
                    shouldShowAddCreditCard()
                )
            }

            ActivityConstants.REQUEST_CODE_CONTENT_CHANGE_CARDS -> {
                val fragment = ChangeCardsFragment.newInstance(getCallOrigin(), getChangeCardsModalType(), shouldAutoAddCards())
                hideToolbar()
                return fragment
            }

            ActivityConstants.REQUEST_CODE_CONTENT_EDIT_PROFILE -> {
                val fragment = EditProfileFragment.newInstance(getEditProfileViewType())
                hideToolbar()
                return fragment
            }
        }
        // Reached for -1 and any id with no branch; onCreate then closes the activity through its
        // catch block.
        return null
    }
}
