/*
 * Consumes errors from the suggestion search and drops them without any action.
 */
package braroZa.fragments

import io.reactivex.rxjava3.functions.Consumer

object SearchUpdateErrorConsumer : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    ignoreError(t)
  }

  private fun ignoreError(error: Throwable) {
    // IGNORE!!!
  }
}
