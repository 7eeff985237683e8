/*
 * Reports app activity along two paths: screen and content events go to Firebase Analytics through
 * App.analytics, and customer and error events go to the backend as REST requests. Each backend
 * event builds two string maps, one of parameters and one of metadata with an eventType and often
 * a readable description. It then hands them to postEvent, which builds the request through
 * RequestFactory and runs it on the injected network handler. Alarms use their own request and may
 * send an app error event once the alarm succeeds. All REST subscriptions share one
 * CompositeDisposable, and no REST call returns a result to its caller.
 */
package braroZa.log

import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import braroZa.App
import braroZa.factories.RequestFactory
import braroZa.network.JalderexInjector
import braroZa.network.response.PaymentStatusResponse
import braroZa.room.entity.CreditCard
import braroZa.room.entity.PaymentProvider
import braroZa.room.entity.PushMessage
import braroZa.utils.Base64
import braroZa.utils.DateTimeManager
import braroZa.utils.StorageModel
import braroZa.utils.resources.PaymentMethod
import timber.log.Timber

object LogHandler {

    /**
     * Shared by postEvent and sendAlarmToServer, so disposing or clearing it cancels every pending
     * request from this object at once; because it is public, any caller can do so.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    @JvmStatic
    fun logGAEvent(event: GAEvent) {
        // Maps the event onto Firebase's SELECT_CONTENT schema: an eventName of login gives
        // ITEM_ID id-login and ITEM_NAME login, and the category becomes CONTENT_TYPE.
        val bundle: Bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-" + event.eventName)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.eventName)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event.category)
        Timber.v("logGAEvent: $bundle")
        App.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Reports an error shown to the customer. The body is sent both as errorText and inside the
     * description, and internalError is passed on as given; when called from sendAlarmToServer it
     * is already Base64 text.
     */
    fun sendAppErrorEvent(title: String, body: String, internalError: String): Unit {
        val requestParams = hashMapOf("errorText" to body,
                "errorTextHeader" to title,
                "internalError" to internalError)
        val metaData = hashMapOf("eventType" to "AppError",
                "description" to "Kunde fikk feilmelding: $body")
        postEvent(requestParams, metaData)
    }

    fun postEvent(metaDataMap: HashMap<String, String>, requestParamsMap: HashMap<String, String>) {
        // Both maps go to sendEvent unchanged and in the order received; the callers in this
        // object pass their request parameters first and the map with eventType second. Success
        // and error handlers are empty, so nothing here retries a failed event or reports it.
        val requestable = RequestFactory.getInstance().sendEvent(metaDataMap, requestParamsMap)
        // The subscription is kept in the shared container until it finishes.
        JalderexInjector.getInstance().networkHandler.makeRESTRequest(requestable)
                .subscribe({ }, { }, compositeDisposable)
    }

    suspend fun logScreenEvent(screen: String) {
        // Runs the Firebase call on the IO dispatcher, so a caller on the main thread suspends
        // until logEvent returns instead of blocking.
        withContext(Dispatchers.IO) {
            val bundle: Bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen)
            App.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }

    /**
     * logScreenEvent for callers that cannot suspend; the caller does not wait for it.
     */
    fun logCurrentScreenEvent(screen: String) {
        // Each call creates its own scope that nothing keeps or cancels, so the launch outlives
        // the caller, and two quick calls may be logged in either order.
        CoroutineScope(Dispatchers.IO).launch { logScreenEvent(screen) }
    }

    /**
     * Sends an alarm with the Base64-encoded [internalError] to the server.
     *
     * @param shouldSendAppEvent whether to also send an app error event once the alarm request succeeds
     */
    fun sendAlarmToServer(title: String? = "",
                          body: String? = "",
                          internalError: String,
                          level: AlarmLevel,
                          shouldSendAppEvent: Boolean = true): Unit {
        // Encoding the UTF-8 bytes keeps non-ASCII characters such as æ, ø and å intact in the
        // text sent to the server.
        val utf8bytes: ByteArray = internalError.toByteArray(Charsets.UTF_8)
        val base64: String = Base64.encodeToString(utf8bytes, 0)
        val requestable = RequestFactory.getInstance().alarmRequest(level, base64)
        JalderexInjector.getInstance().networkHandler.makeRESTRequest(requestable)
                .subscribe({
                    // The app error event is sent only after the alarm request succeeds; if the
                    // alarm fails, nothing more is posted. A null title or body becomes empty text
                    // here. The second overload sets the flag only if one of its four flags is
                    // true, so with its defaults no app error event is sent, while this overload's
                    // own default sends one.
                    if (shouldSendAppEvent) {
                        sendAppErrorEvent(title.orEmpty(), body.orEmpty(), base64)
                    }
                }, { }, compositeDisposable)
    }

    /**
     * Named form used by the response parsers; the flag, under whichever name, is passed on as
     * shouldSendAppEvent.
     */
    fun sendAlarmToServer(message: String, alarmLevel: AlarmLevel, forceSend: Boolean = false,
                          showAlert: Boolean = false, sendLogs: Boolean = false, notifyUser: Boolean = false) =
        sendAlarmToServer(internalError = message, level = alarmLevel,
            shouldSendAppEvent = forceSend || showAlert || sendLogs || notifyUser)

    /**
     * Sends a HuskReise metric whose only payload is the given value, tagged with the TestMessage
     * eventType.
     */
    fun sendHuskReiseLog(value: String): Unit {
        val requestParams = hashMapOf("MetricsType" to "HuskReise",
                "Value" to value)
        val metaData = hashMapOf("eventType" to "TestMessage")
        postEvent(requestParams, metaData)
    }

    fun sendInfoMessageSettingEvent(enable: Boolean): Unit {
        val requestParams = hashMapOf<String, String>()
        // For example, enable true gives the description Push setting skrudd På; this event sends
        // no request parameters.
        val state: String = if (enable) "På" else "Av"
        val metaData =  hashMapOf("eventType" to "InfoMessageSetting",
                "description" to "Push setting skrudd $state")
        postEvent(requestParams, metaData)

    }

    fun sendLogOutEvent(): Unit {
        val requestParams = hashMapOf<String, String>()
        // Uses the same ProfileUpdate eventType as sendUnauthorizedEvent, so the two can be told
        // apart only by their description text.
        val metaData = hashMapOf("eventType" to "ProfileUpdate",
                "description" to "Kunde har logget ut")
        postEvent(requestParams, metaData)
    }

    fun sendPaymentMethodAddedEvent(cardExpiryDate: String,
                                    cardType: String,
                                    cardMaskSuffix: String,
                                    paymentProvider: PaymentProvider) {
        // The provider enum name is lowercased here and in the deletion event, but
        // sendPaymentStartedButNotCompletedEvent sends its PaymentMethod name unchanged.
        val pProvider: String = paymentProvider.name.lowercase()
        val requestParams = hashMapOf("paymentProvider" to pProvider,
                "cardMaskSuffix" to cardMaskSuffix,
                "cardType" to cardType,
                "cardExpirydate" to cardExpiryDate)
        // The description repeats type, suffix and expiry; for example, type VISA, suffix 1234 and
        // expiry 12/26 give Kunde har lagt til kort: VISA 1234 med utløp 12/26.
        val metaData = hashMapOf("eventType" to "PaymentMethodAdded",
                "description" to "Kunde har lagt til kort: $cardType $cardMaskSuffix med utløp $cardExpiryDate")
        postEvent(requestParams, metaData)
    }

    fun sendPaymentMethodDeletedEvent(cardExpiryDate: String,
                                      cardType: String,
                                      cardMaskSuffix: String,
                                      paymentProvider: PaymentProvider) {
        val pProvider: String = paymentProvider.name.lowercase()
        val requestParams = hashMapOf("paymentProvider" to pProvider,
                "cardMaskSuffix" to cardMaskSuffix,
                "cardType" to cardType,
                "cardExpirydate" to cardExpiryDate)
        // Sends the same parameters as the added event; only the eventType and the wording of the
        // description differ.
        val metaData = hashMapOf("eventType" to "PaymentMethodDeleted",
                "description" to "Kunde har slettet kort: $cardType $cardMaskSuffix med utløp $cardExpiryDate")
        postEvent(requestParams, metaData)
    }

    fun sendPaymentStartedButNotCompletedEvent(creditCard: CreditCard?,
                                               paymentProvider: PaymentMethod,
                                               transactionId: String,
                                               origin: NotCompletedOrigin,
                                               status: PaymentStatusResponse?): Unit {
        // A null card leaves type, suffix and expiry as empty strings, so those keys are still
        // sent, with empty values.
        val cardType: String = creditCard?.type ?: ""
        val maskSuffix: String = creditCard?.maskedNumber ?: ""
        val date: String = creditCard?.validDate ?: ""
        val requestParams = hashMapOf("origin" to origin.text,
                "transactionId" to transactionId,
                "paymentProvider" to paymentProvider.name,
                "cardMaskSuffix" to maskSuffix,
                "cardType" to cardType,
                "cardExpirydate" to date
        )
        // Status keys are added only when a status response exists, so a payment abandoned before
        // any status arrives sends just the six base keys.
        if (status != null) {
            requestParams["paymentStatus"] = status.paymentStatus.toString()
            requestParams["titleText"] = status.titleText.orEmpty()
            requestParams["bodyText"] = status.bodyText.orEmpty()
        }
        // Card details go into the description only for PaymentMethod.CreditCard; any other method
        // is described by its name alone, even when a card is passed.
        val paymentMethodDescription: String = if (paymentProvider == PaymentMethod.CreditCard) "${paymentProvider.name} $cardType $maskSuffix med utløp $date" else paymentProvider.name
        val metaData = hashMapOf("eventType" to "PaymentStartedButNotCompleted",
                "description" to "Kunde har startet betaling som ikke ble fullført med: $paymentMethodDescription")
        postEvent(requestParams, metaData)
    }

    fun sendProfileCreateEvent(): Unit {
        // emailConfirmationId is included only when the stored confirmation id is non-empty;
        // otherwise the map holds just email and phoneNumber. The user is read again from
        // StorageModel for each field.
        val requestParams: HashMap<String, String> = if (StorageModel.getInstance().getUser().myPagesConfirmationId.isNotEmpty()) {
            hashMapOf("email" to StorageModel.getInstance().getUser().email,
                    "phoneNumber" to StorageModel.getInstance().getUser().phoneNumber,
                    "emailConfirmationId" to StorageModel.getInstance().getUser().myPagesConfirmationId)
        } else {
            hashMapOf("email" to StorageModel.getInstance().getUser().email,
                    "phoneNumber" to StorageModel.getInstance().getUser().phoneNumber)
        }
        // The description records the phone number and the device brand, model and Android
        // release, read from Build at call time.
        val info: String = "Kunde registrert i App, med tlf ${StorageModel.getInstance().getUser().phoneNumber} på enhet: ${Build.BRAND} ${Build.MODEL} med Android ${Build.VERSION.RELEASE} "
        val metaData: HashMap<String, String> = hashMapOf("eventType" to "ProfileCreate", "description" to info)
        postEvent(requestParams, metaData)
    }

    fun sendProfileUpdateLocationEvent(enable: Boolean) {
        val requestParams: HashMap<String, String> = hashMapOf()
        val result: String = if (enable) "På" else "Av"
        val metaData: HashMap<String, String> = hashMapOf("eventType" to "ProfileUpdateLocation",
                "description" to "Location tilgang skrudd $result")
        postEvent(requestParams, metaData)
    }

    fun sendReadEvent(pushMessage: PushMessage): Unit {
        // Only a default-locale language of en selects the English title and body; every other
        // language gets the nb texts. Each value goes through toString, so a null field would be
        // sent as the text null.
        val language: String = Locale.getDefault().language
        val requestParams: HashMap<String, String> = hashMapOf("pushMessageId" to pushMessage.id.toString(),
                "pushMessageIdReadCount" to pushMessage.readCounter.toString(),
                "pushLanguage" to language,
                "pushMessageIdReadDateTime" to DateTimeManager.getInstance().bestUTCTimeAtTheMoment.toString(),
                "pushHeader" to if (language == "en") pushMessage.enTitle.toString() else pushMessage.nbTitle.toString(),
                "pushContent" to if (language == "en") pushMessage.enBody.toString() else pushMessage.nbBody.toString())
        val metaData: HashMap<String, String> = hashMapOf("eventType" to "InfoMessageRead")
        postEvent(requestParams, metaData)
    }

    fun sendTicketSharedEvent(tickedId: String): Unit {
        val requestParams: HashMap<String, String> = hashMapOf()
        val metaData: HashMap<String, String> = hashMapOf("eventType" to "TicketShared",
                "description" to "Kunde har delet biljetten $tickedId")
        postEvent(requestParams, metaData)
    }

    fun sendUnauthorizedEvent(reason: String) {
        val requestParams: HashMap<String, String> = hashMapOf()
        // The reason is placed in parentheses inside the description; for example, a reason of
        // token expired ends the text with (token expired).
        val metaData: HashMap<String, String> = hashMapOf("eventType" to "ProfileUpdate",
                "description" to "Kunde ble logget ut pga. uautorisert ($reason)")
        postEvent(requestParams, metaData)
    }


}
