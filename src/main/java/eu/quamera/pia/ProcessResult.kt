/*
 * Represents a payment process outcome as a parcelable sealed hierarchy: success, cancellation
 * with a reason, or failure with a typed error. Internal constructors take the transaction ID from
 * a RegistrationResponseCapture, using an empty string when either is null.
 */
package eu.quamera.pia

import android.os.Parcelable
import eu.quamera.pia.card.RegistrationResponseCapture
import kotlinx.parcelize.Parcelize

sealed class ProcessResult<ErrorType : PaymentErrorType> : Parcelable {
    abstract val transactionID: String?

    @Parcelize
    data class Success(

        override val transactionID: String

    ) : ProcessResult<PaymentErrorType>() {
        internal constructor(launcher: RegistrationResponseCapture?) :
            this(transactionID = launcher?.capturedTransactionID ?: "")
    }

    @Parcelize
    data class Cancellation(

        override val transactionID: String?,

        val reason: String

    ) : ProcessResult<PaymentErrorType>() {
        internal constructor(launcher: RegistrationResponseCapture?, reason: String) :
            this(transactionID = launcher?.capturedTransactionID ?: "", reason)
    }

    /**
     * Failure passes its own T through as the error type, while the other cases fix it to
     * PaymentErrorType; T must also be Parcelable so that processError can be parceled.
     */
    @Parcelize
    data class Failure<T>(

        override val transactionID: String?,

        val processError: T

    ) : ProcessResult<T>() where T : PaymentErrorType,
                                 T : Parcelable {
        internal constructor(
            launcher: RegistrationResponseCapture?,
            processError: T
        ) : this(transactionID = launcher?.capturedTransactionID ?: "", processError)
    }
}
