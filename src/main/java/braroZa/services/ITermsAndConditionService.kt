/*
 * Declares one call that fetches the terms text as a Single for a nullable index string.
 */
package braroZa.services

import io.reactivex.rxjava3.core.Single

interface ITermsAndConditionService {

    fun getTermsAndConditions(index: String?): Single<String>
}
