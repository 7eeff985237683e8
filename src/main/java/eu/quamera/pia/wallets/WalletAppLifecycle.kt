package eu.quamera.pia.wallets

import tracking.TrackedValue
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.assertDebug

/**
 * WalletAppLifycle object handles libraries actual interaction with Mobile Wallet Optimized apps.
 *
 * NOTE: This is meant as a internal class for handling process lifecycle..
 */
internal class WalletAppLifecycle(
    private val trackedPaymentRegistration: TrackedValue<WalletPaymentRegistration>,
    private val trackedWalletProcess: TrackedValue<PaymentProcess.WalletPayment>,
    private val shouldShowProgressIndicator: Boolean
) : Parcelable {

    /**
     * Throws once trackedWalletProcess has been released or holds no value, so every read must
     * come before the release calls below.
     */
    private val walletProcess: PaymentProcess.WalletPayment
        get() = trackedWalletProcess.get()!!

    /* ----------------------------------------------------------------------------- */
    /* MARK: - Payment Registration Flow                                             */
    /* ----------------------------------------------------------------------------- */

    /**
     * Launch a wallet payment process from the supported AppSwitchActivity
     *
     * This will invoke payment registration for payment url. On success a launch intent will
     * be provided to the activity.  On error the payment process will be dismissed with error.
     */
    fun <T : AppSwitchActivity> launchFrom(appSwitchActivity: T) {
        val walletPaymentRegistration = trackedPaymentRegistration.get()

        // This check runs only in debug builds. Otherwise a null registration skips the call
        // below, and launchFrom only releases the registration.
        assertDebug(this, walletPaymentRegistration != null, "Instance of WalletPaymentRegistration must not be null")

        walletPaymentRegistration?.registerPayment(object : WalletURLCallback {
            override fun successWithWalletURL(url: Uri) {
                launchWithWalletURL(url, appSwitchActivity)
            }

            override fun failureWithError(receivedError: Any?) {
                val error = MobileWalletError.INVALID_WALLET_URL.apply {
                    description = "Registration failure"
                    data = receivedError
                }
                dismissWithRegistrationError(error, appSwitchActivity)
            }
        })

        // This runs as soon as registerPayment returns, whether or not the callback has fired. The
        // callbacks read only walletProcess, never the registration.
        trackedPaymentRegistration.release()
    }

    /**
     * Execute an app switch launch with the provided [WalletIntentData]
     *
     *
     * Pre-condition: A Mobile wallet must be set on the to launch on this object
     */
    private fun <T : AppSwitchActivity> launchWithWalletURL(url: Uri, appSwitchActivity: T) {
        // launchApp and the release run on the UI thread whatever thread delivered the URL. The
        // scheme is read before the release, which would make the getter throw.
        appSwitchActivity.runOnUiThread {
            appSwitchActivity.launchApp(WalletIntentData(walletProcess.wallet.scheme, url))

            trackedWalletProcess.release()
        }
    }

    /**
     * Dismiss process with wallet error on callback for any stage.
     *
     * @param error The [MobileWalletError] to dispatch as an error to the [WalletAppSwitchListener]
     */
    private fun <T : AppSwitchActivity> dismissWithRegistrationError(error: MobileWalletError, appSwitchActivity: T) {
        appSwitchActivity.runOnUiThread {
            appSwitchActivity.finish()

            // walletProcess is read here, before the release at the end of this block.
            walletProcess.listener.onMobileWalletAppSwitchFailure(walletProcess.wallet, error)

            // The indicator is dismissed only when this lifecycle was created with the flag set.
            if (shouldShowProgressIndicator) {
                PiaSDK.dismissProgressIndicator()
            }

            trackedWalletProcess.release()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the ids of the two tracked values and the flag are written. createFromParcel must read
     * the fields in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(trackedPaymentRegistration.id)
        out.writeInt(trackedWalletProcess.id)
        // The Boolean is stored as 1 or 0 and read back as "not 0".
        out.writeInt(if (shouldShowProgressIndicator) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletAppLifecycle> = Creator()
    }

    class Creator : Parcelable.Creator<WalletAppLifecycle> {
        override fun createFromParcel(parcel: Parcel): WalletAppLifecycle {
            // These casts are unchecked because type arguments are erased. A TrackedValue of the
            // wrong type fails only when its value is used.
            return WalletAppLifecycle(
                TrackedValue.CREATOR.createFromParcel(parcel) as TrackedValue<WalletPaymentRegistration>,
                TrackedValue.CREATOR.createFromParcel(parcel) as TrackedValue<PaymentProcess.WalletPayment>,
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<WalletAppLifecycle?> {
            return arrayOfNulls(size)
        }
    }
}
