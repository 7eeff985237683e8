/*
 * Three outcome values: COMPLETE, UPDATE and ERROR.
 */
package braroZa.viewmodels

enum class ProceedStep {
    COMPLETE, UPDATE, ERROR
}
