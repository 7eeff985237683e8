/*
 * Callback through which an adapter hands a selected PushMessage to its host.
 */
package braroZa.components.adapters

import braroZa.room.entity.PushMessage

interface ArchiveAdapterCallback {
    fun openInfoMessageActivity(pushMessage: PushMessage)
}
