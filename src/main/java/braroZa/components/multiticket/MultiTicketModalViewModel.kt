/*
 * Applies ticket selection rules by mutating the given MultiTicket rows in place and returning the
 * same list. A first pass locks and frees the identifier-4 row whenever other regular rows have a
 * positive amount. A second pass keeps privileged and regular selections apart by clearing amounts
 * and setting buttonEnable. Later passes then mark rows backed by a stored employee pass and
 * expand every row for TalkBack; each later pass overwrites flags set before it.
 */
package braroZa.components.multiticket

import braroZa.utils.StorageModel

class MultiTicketModalViewModel {

    fun checkTicketLogic(list: List<MultiTicket>, isAccessibilityTalkBackEnabled: Boolean): List<MultiTicket> {

        // Identifier 4 is excluded so that its own amount never triggers its lock.
        var groupPrivilegeTypeList = list.filter { it.ticketType.ticketTypePrivilegeType == 0 }.filter { it.amount > 0 }.filter { it.ticketType.ticketTypeIdentifier != 4 }

        // Tickets of identifier 4 are free (and locked) while other regular tickets are selected
        if (groupPrivilegeTypeList.map { it.amount }.sum() > 0) {

            list.firstOrNull { it.ticketType.ticketTypeIdentifier == 4 }?.amount = 0
            list.firstOrNull { it.ticketType.ticketTypeIdentifier == 4 }?.buttonEnable = false
            list.firstOrNull { it.ticketType.ticketTypeIdentifier == 4 }?.isTicketFree = true
        } else {
            list.firstOrNull { it.ticketType.ticketTypeIdentifier == 4 }?.buttonEnable = true
            list.firstOrNull { it.ticketType.ticketTypeIdentifier == 4 }?.isTicketFree = false
        }

        // True when the positive amounts of privileged rows add up to more than zero; the argument
        // does not affect the result.
        val isPrivilegedFieldValueZero = { field: Int ->
            list.filter { j -> j.ticketType.ticketTypePrivilegeType != 0 }.filter { j -> j.amount > 0 }.map { item -> item.amount }.sum() > 0
        }
        val isZeroPrivilegeFieldValueZero = { field: Int ->
            list.filter { j -> j.ticketType.ticketTypePrivilegeType == 0 }.filter { j -> j.amount > 0 }.map { item -> item.amount }.sum() > 0
        }

        // Privileged and regular tickets cannot be combined in one selection
        if (isPrivilegedFieldValueZero(0)) {
            // Example: a privileged row at 1 and a regular row at 2 leave the regular row at 0 and
            // every button disabled.
            list.forEach {
                if (it.ticketType.ticketTypePrivilegeType == 0) {
                    it.amount = 0
                }
                it.buttonEnable = false
            }
        } else if (isZeroPrivilegeFieldValueZero(0)) {
            list.forEach {
                if (it.ticketType.ticketTypePrivilegeType != 0) {
                    it.buttonEnable = false
                    it.amount = 0
                }
            }
        } else {
            list.forEach {
                it.buttonEnable = true
            }
        }

        val allTickets = StorageModel.getInstance().allTickets

        // Runs after the enable passes, so these rows stay disabled whichever branch ran above.
        list.filter { it.ticketType.ticketTypePrivilegeType != 0 }.filter {
            StorageModel.getInstance().hasStoredEmployeePassOfTicketType(it.ticketType, allTickets)
        }.forEach {
            it.isListExpanded = true
            it.isPrivilegeType = true
            it.buttonEnable = false
        }


        // Expands every row but leaves buttonEnable and amount as set above.
        if (isAccessibilityTalkBackEnabled) {
            list.forEach {
                it.isListExpanded = true
            }
        }
        return list
    }
}
