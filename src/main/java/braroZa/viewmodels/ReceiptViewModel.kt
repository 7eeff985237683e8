package braroZa.viewmodels

import android.text.TextUtils
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.flow.SharedFlow
import braroZa.entities.Receipt
import braroZa.factories.ServiceFactory
import braroZa.network.ServiceError
import braroZa.network.response.ReceiptsResponse
import braroZa.utils.StorageModel

/**
 * Not a ViewModel, so the owner must call clearDisposables() to stop pending requests.
 */
class ReceiptViewModel {
    /**
     * Collects every page fetched. The relays carry only the latest page.
     */
    val receiptData: ArrayList<Receipt> = ArrayList()
    private val disposables = CompositeDisposable()
    // Flag indicating whether the progress hud should be visible
    var showProgressBar: Boolean = true
    // Flag indicating whether more receipts is available through more api requests
    var hasMoreReceipts : Boolean = false
    // Flag indicating if receipt has been sent
    var isReceiptSent : Boolean = false
    /**
     * Replays the last page to new subscribers. The error relays do not replay.
     */
    val receipts: BehaviorRelay<ArrayList<Receipt>> = BehaviorRelay.create<ArrayList<Receipt>>()
    val tenReceipts: BehaviorRelay<ArrayList<Receipt>> = BehaviorRelay.create<ArrayList<Receipt>>()
    val error: PublishRelay<Throwable> = PublishRelay.create<Throwable>()
    val errorTenReceipts: PublishRelay<Throwable> = PublishRelay.create<Throwable>()
    val reRegisterUser: SharedFlow<ServiceError> = ServiceFactory.syncService.reRegisterUser
    /**
     * Gets receipts for the user created on or before the cutOffDate
     * and appends them to the receipt data.
     *
     * The result is given by receipts and errors are given by error.
     *
     * @param cutOffDate The date that the receipts in the last response is created on.
     */
    fun getReceipts(cutOffDate: Long) {
        disposables.add(ServiceFactory.getInstance().receiptService.getReceipts(cutOffDate)
            .subscribe({ receiptResponse: ReceiptsResponse ->
                if (receiptResponse.receipts != null) {
                    // No de-duplication happens here: fetching the same cutOffDate twice adds its
                    // receipts twice.
                    receiptData.addAll(receiptResponse.receipts!!)
                    receipts.accept(ArrayList(receiptResponse.receipts!!))
                    hasMoreReceipts = receiptResponse.hasMoreReceipts
                }
            }, { error: Throwable ->
                this.error.accept(error)
            }))
    }

    fun clearDisposables() {
        // clear() cancels pending requests but keeps the container usable for later fetches.
        disposables.clear();
    }

    /// Returns true if the user has a non-empty email
    fun hasEmail(): Boolean {
        return !TextUtils.isEmpty(StorageModel.getInstance().getUser().email)
    }

    /**
     * Fetches the most recent receipts and replaces the stored receipt data
     */
    fun getTenMostRecentReceipts() {
        // One day past now, so receipts stamped up to 24 h ahead of the device clock are included.
        val cutOffDate = System.currentTimeMillis() + DAY_IN_MILLISECOND
        val disposable: Disposable = ServiceFactory.getInstance().receiptService.getReceipts(cutOffDate)
            .subscribe({ receiptResponse: ReceiptsResponse ->
                if (receiptResponse.receipts != null) {
                    // Clearing only on a non-null list keeps earlier data when the response has
                    // none.
                    receiptData.clear()
                    receiptData.addAll(receiptResponse.receipts!!)
                    tenReceipts.accept(ArrayList(receiptResponse.receipts!!))
                    hasMoreReceipts = receiptResponse.hasMoreReceipts
                }
            }) { error: Throwable -> errorTenReceipts.accept(error) }
        disposables.add(disposable)
    }

    /**
     * Resend receipt
     */
    fun resendReceipt(transactionId: String): Completable {
        return ServiceFactory.getInstance().receiptService.resendReceipt(transactionId)
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000.
         */
        const val DAY_IN_MILLISECOND: Long = 86400000
    }
}
