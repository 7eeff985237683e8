/*
 * Serializable pass record holding a use cap, use count, period and privilege codes, unpaid-ticket
 * count and sum, and an optional card, with integer code constants for pass types, periods and
 * statuses.
 */
package braroZa.entities

class EmployeePass(
    val cap: Int,
    val numberOfUses: Int,
    val periodType: Int,
    val privilegeType: Int,
    val ticketTypeId: Int,
    val numberOfUnpaidTickets: Int,
    val totalSumOfUnpaidTickets: Double,
    val cardId: String?
) : java.io.Serializable {

    companion object {
        const val PASS_TYPE_GENERIC_PASS = 1
        const val PASS_TYPE_JALDEREX_EMPLOYEE = 2

        const val PERIOD_TYPE_DAY = 0
        const val PERIOD_TYPE_MONTH = 1
        const val PERIOD_TYPE_YEAR = 2

        const val STATUS_OK = 0
        const val STATUS_REMOVE = 1
        const val STATUS_ERROR = 3
    }

    /**
     * Set after construction and starts as an empty string, though the type allows null.
     */
    var cacheTag: String? = ""

}
