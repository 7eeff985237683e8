/*
 * Drives the departures screen's from-station button into the station picker and checks both of
 * its lists and the choice. Fine-location permission, an enabled GPS provider and a debug location
 * are all set before the tap, so the picker has a position when it is built from the intent the
 * tap started. The test then waits for a text starting with "Lysaker", reads the Compose texts in
 * screen order, checks the distance entries and the sorted name list after them, and clicks "Oslo
 * S". It ends by waiting for the chosen station to reach StationService and for the picker to
 * finish.
 */
package braroZa.departures

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import braroZa.components.StationPickerActivity
import braroZa.services.LocationModel
import braroZa.services.StationService
import braroZa.utils.PrefUtil
import braroZa.testing.Ui
import braroZa.utils.StorageModel
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J6: the station picker opened from the departures tab lists stations by name and the nearest by distance. */
@RunWith(RobolectricTestRunner::class)
class StationPickerTest {

    @Test
    fun pickStationByNameAndByDistance() {
        val app = RuntimeEnvironment.getApplication()
        val main = RealTimeJobsTest.openMain()
        // The user lets the app use the location; the app reads its debug location (set near Lysaker).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        PrefUtil.isLocationEnabled = true
        PrefUtil.useDebugLocation = true
        StorageModel.getInstance().debugLocation = LocationModel(59.9125, 10.6370)

        // Without these two seconds the safe-click listener could drop the tap below.
        Screen.settle()
        Ui.tap(main.window.decorView.findViewById<View>(R.id.fromButtonLayout))
        // The picker is built from the very intent the tap started, so it gets the same extras.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(StationPickerActivity::class.java.name, intent.component?.className)
        // Set before buildActivity, so the new activity takes the taller configuration.
        RuntimeEnvironment.setQualifiers("+h1600dp") // a tall screen shows the whole list
        val picker = Robolectric.buildActivity(StationPickerActivity::class.java, intent).setup().get()
        val compose = picker.binding.composeView
        assertTrue(braroZa.testing.Host.runUntil(20) { Screen.texts(compose).any { it.startsWith("Lysaker") } })
        val texts = Screen.texts(compose)
        // nearest first: the two closest stations, each with its distance; then all stations by name
        val km = texts.indices.filter { texts[it].endsWith(" km") }
        assertEquals(listOf("Lysaker", "Stabekk"), km.map { texts[it - 1] })
        val names = StorageModel.getInstance().ticketTypesContainer.stationsList.mapNotNull { it.stationName }
        // Only names after the last distance entry count; stations without a name were dropped by
        // mapNotNull.
        val all = texts.drop(km.last() + 1).filter { it in names }
        assertTrue(all.size >= names.size - 1)
        // Equal only if the shown names are already in ascending String order.
        assertEquals(all.sorted(), all)

        // Screen.click takes the last node with this text and climbs to the nearest clickable
        // ancestor.
        Screen.click(compose, "Oslo S")
        assertTrue(braroZa.testing.Host.runUntil(10) { StationService.instance.fromStation.stationIdentifier == "OSL" })
        assertTrue(picker.isFinishing)
    }
}
