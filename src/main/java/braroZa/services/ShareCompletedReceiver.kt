/*
 * Handles the broadcast that a share chooser sends after the user picks a target app, and marks
 * the shared ticket as shared through the ticket service. This happens only while the app is in
 * the foreground, the chooser reported a chosen component, and the intent carries a ticket id.
 */
package braroZa.services

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

import braroZa.App
import braroZa.factories.ServiceFactory
import braroZa.factories.getTicketService

import timber.log.Timber

class ShareCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Android 13 (TIRAMISU) and later use the typed lookup; older versions have only the
        // untyped one.
        val componentName: ComponentName? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        }
        val app = context?.applicationContext as App
        if (app.isInForeground() && componentName != null) {
            if (intent != null) {
                // A missing ticket id extra means nothing is updated.
                val ticketId = intent.getStringExtra("intent_shared_ticket_id")

                if (ticketId != null) {
                    Timber.d("componentName: $componentName, ticketId: $ticketId")
                    ServiceFactory.instance.getTicketService().updateTicketShared(ticketId)
                }
            }
        }
    }
}
