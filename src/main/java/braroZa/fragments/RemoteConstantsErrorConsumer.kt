/*
 * Consumes errors from the remote-constants subscription and drops them without any action.
 */
package braroZa.fragments

import io.reactivex.rxjava3.functions.Consumer

object RemoteConstantsErrorConsumer : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    ignoreError(t)
  }

  private fun ignoreError(error: Throwable) {
    // IGNORE!!!
  }
}
