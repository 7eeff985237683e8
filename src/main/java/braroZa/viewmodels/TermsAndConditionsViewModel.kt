/*
 * Maps a numeric terms page type to a title and a URL string. Type 3 is answered at once from a
 * local table. Every other type is requested from the terms-and-conditions service and logged on
 * success. If that request fails, the error is logged and replaced with the local URL for the same
 * type, so an error from the service call never reaches the subscriber. Local URLs choose between
 * two language variants based on the stored app language preference.
 */
package braroZa.viewmodels

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import braroZa.factories.ServiceFactory
import braroZa.factories.getTermsAndConditionService
import braroZa.fragments.TermsAndConditionsMenuFragment
import braroZa.utils.PrefUtil
import timber.log.Timber

/**
 * Resolves titles and URLs for the terms and conditions pages.
 */
class TermsAndConditionsViewModel {
    fun getTermsAndConditionsTitle(urlType: Int): Int {
        return TermsAndConditionsMenuFragment.getTermsAndConditionsTitle(urlType)
    }

    /**
     * Example: for urlType 1, the service is asked for "1". If the request errors, the subscriber
     * still gets the local carriage URL for the current language.
     */
    fun getURLForIndexAndUrlType(urlType: Int): Single<String> {
        if (urlType == GOOGLE_PRIVACY_INDEX) return Single.just(getLocalUrl(urlType))
        return ServiceFactory.getInstance().getTermsAndConditionService().getTermsAndConditions(urlType.toString())
            .doOnSuccess(UrlSuccessLogger.instance)
            .onErrorReturn { fallbackUrlOnError(this, urlType, it) }
    }

    /**
     * The language preference is read on every call, so a language change affects the next lookup.
     * Any type outside 0..3 falls back to the sale terms pages. Type 3 gives the same URL whatever
     * the language.
     */
    private fun getLocalUrl(urlType: Int): String  {
        val isNorwegian: Boolean = (PrefUtil.applicationLangPref == "nb")
        Timber.d("getLocalURLForIndexAndUrlType, urlType: $urlType")
        return when (urlType) {
            SALE_TERMS_INDEX -> when (isNorwegian) {
                true -> "https://www.rail-operator.example/vilkar/salgsvilkar-app/"
                false -> "https://www.rail-operator.example/en/terms-and-conditions/salesterms-app/"
            }
            CARRIAGE_INDEX -> when (isNorwegian) {
                true -> "https://www.rail-operator.example/vilkar/transportvilkar/"
                false -> "https://www.rail-operator.example/en/terms-and-conditions/conditions-of-carriage/"
            }
            PRIVACY_INDEX -> when (isNorwegian) {
                true -> "https://www.rail-operator.example/vilkar/personvernerklaering/"
                false -> "https://www.rail-operator.example/en/terms-and-conditions/privacypolicy/"
            }
            GOOGLE_PRIVACY_INDEX -> when (isNorwegian) {
                true -> "https://business.safety.google/privacy"
                false -> "https://business.safety.google/privacy"
            }
            else -> when (isNorwegian) {
                true -> "https://www.rail-operator.example/vilkar/salgsvilkar-app/"
                false -> "https://www.rail-operator.example/en/terms-and-conditions/salesterms-app/"
            }
        }
    }

    /**
     * Takes the view model explicitly so the error path can reach the private local lookup.
     */
    private fun fallbackUrlOnError(
        model: TermsAndConditionsViewModel,
        urlType: Int,
        it: Throwable
    ) = run {
        Timber.e(it)
        model.getLocalUrl(urlType)
    }

    /**
     * Stateless, and the private constructor means the shared instance is the only one ever
     * created. Every successful request reuses it.
     */
    private class UrlSuccessLogger private constructor() : Consumer<String> {
        @Throws(Throwable::class)
        override fun accept(it: String) {
            logUrl(it)
        }

        companion object {
            val instance: Consumer<String> = UrlSuccessLogger()
        }
    }

    /**
     * These values are also the keys sent to the remote service, converted to decimal strings.
     */
    companion object {
        private const val SALE_TERMS_INDEX = 0
        private const val CARRIAGE_INDEX = 1
        private const val PRIVACY_INDEX = 2
        private const val GOOGLE_PRIVACY_INDEX = 3

        private fun logUrl(it: String) {
            Timber.d("getURLForIndexAndUrlType: $it")
        }
    }
}
