/*
 * Lets the user pick a mocked GPS position on a map and switch its use on or off. onCreate sets up
 * the layout, toolbar and switch, then asks for the map asynchronously. onMapReady later draws
 * station markers, the current debug position and a click listener. The switch, the map click and
 * the on-screen text all read or write the shared LocationService.instance debug location and its
 * useDebugLocation flag. mMap is set only once onMapReady runs, so any code that can run earlier
 * has to check it before use.
 */
package braroZa.components.debug

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import braroZa.common.SuperActivity
import braroZa.services.LocationModel
import braroZa.services.LocationService
import braroZa.utils.GradientHandler
import braroZa.utils.StorageModel
import braroZa.utils.extensions.init
import braroZa.utils.extensions.showToolbarBackArrow
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.ActivityDebugMapBinding
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

/**
 * Lint is suppressed because the gps_pos text is built from raw coordinates with a string template
 * rather than a resource.
 */
@SuppressLint("SetTextI18n")
class DebugMapActivity : SuperActivity(), OnMapReadyCallback {

    lateinit var binding: ActivityDebugMapBinding
    /**
     * Assigned only in onMapReady; reading it before the asynchronous map callback throws, which
     * is why the switch listener checks isInitialized first.
     */
    lateinit var mMap: GoogleMap

    /**
     * The single azure marker for the debug position; null until first placed and replaced on
     * every placeMarker call.
     */
    var gpsMarker: Marker? = null

    // implements OnMapReadyCallback.
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // show all stations on startup of map on oslo
        val oslo =
                LatLng(59.9194303651447, 10.75283880547771)
        // Zoom level 10 on this fixed point gives a city-wide view; animateCamera moves there
        // smoothly instead of jumping.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(oslo, 10f))

        // Station markers use the default marker hue, so they stay distinct from the azure debug
        // marker; nothing removes them while this map is shown.
        StorageModel.instance.ticketTypesContainer.stationsList.forEach {
            mMap.addMarker(
                    MarkerOptions()
                            .position(LatLng(it.stationlatitude, it.stationlongitude))
                            .title(it.stationName)
            )
        }

        // show last set location if the debug location is in use
        if (LocationService.instance.useDebugLocation) {
            placeMarker(
                    LatLng(
                            LocationService.instance.debugLocation.lat,
                            LocationService.instance.debugLocation.long
                    )
            )
        }

        // on map clicked, update debug location
        mMap.setOnMapClickListener {
            // set preview marker
            placeMarker(it)

            // Every click stores the new location even when the switch is off; the text is
            // refreshed but stays hidden until the switch is turned on.
            LocationService.instance.setNewDebugLocation(
                    LocationModel(it.latitude, it.longitude)
            )

            // show new debug location in text
            updateGpsPositionText()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.findViewById<LinearLayout>(R.id.main_layout).background = GradientHandler.JalderexDarkGradientBkg

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar lookups are null-safe, so a layout without a toolbar or back button skips
        // the title and back-arrow setup without failing.
        toolbar?.init(
                title = "Mocked GPS",
                backgroundColorId = R.color.color_jalderex_blue_dark
        )
        toolbar?.findViewById<View>(R.id.back_button)?.setSafeOnClickListener {
            this.finish()
        }
        toolbar?.showToolbarBackArrow()

        // startup default values
        if (LocationService.instance.useDebugLocation) {
            // The switch state is set before setupDebugSwitch attaches its listener, so restoring
            // the stored state does not write back to LocationService or try to place a marker.
            setDebugSwitchChecked(true)
            findViewById<TextView>(R.id.gps_pos).visibility = View.VISIBLE
            updateGpsPositionText()
        } else {
            this.findViewById<TextView>(R.id.gps_pos).visibility = View.GONE
            setDebugSwitchChecked(false)
        }

        // setup debug gps switch
        setupDebugSwitch()

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called later, after onCreate returns; until then mMap is unset and
        // placeMarker must not be called.
        mapFragment.getMapAsync(this)

        // From API 35 on, system-bar insets are applied as margins on the root view so its content
        // sits between the bars; returning CONSUMED keeps the same insets from being applied again
        // by child views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_debug_map)) { v, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
                mlp.leftMargin = systemBarsInsets.left
                mlp.topMargin = systemBarsInsets.top
                mlp.rightMargin = systemBarsInsets.right
                mlp.bottomMargin = systemBarsInsets.bottom
                v.layoutParams = mlp
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    // show current debug location in text
    fun updateGpsPositionText() {
        // Shows latitude, a space, then longitude, always from the stored debug location, whether
        // or not it is currently in use.
        findViewById<TextView>(R.id.gps_pos).text =
                "${LocationService.instance.debugLocation.lat} ${LocationService.instance.debugLocation.long}"
    }

    fun setDebugSwitchChecked(isChecked: Boolean) {
        // Null-safe lookup: if the layout has no switch, nothing happens.
        findViewById<SwitchCompat>(R.id.menuItemSwitch)?.isChecked = isChecked
    }

    fun setupDebugSwitch() {
        findViewById<SwitchCompat>(R.id.menuItemSwitch)?.setOnCheckedChangeListener { _, isChecked ->
            // show new debug location in text
            if (isChecked) {
                findViewById<TextView>(R.id.gps_pos).visibility = View.VISIBLE
                updateGpsPositionText()
                // The switch can be toggled before the map has loaded; the guard skips the marker
                // then, and onMapReady draws it later because the flag below is already set by
                // that time.
                if (::mMap.isInitialized) placeMarker(
                        LatLng(
                                LocationService.instance.debugLocation.lat,
                                LocationService.instance.debugLocation.long
                        )
                )
            } else {
                findViewById<TextView>(R.id.gps_pos).visibility = View.GONE
            }
            // Written last, after the UI updates; turning the switch off hides the text but leaves
            // the debug marker on the map.
            LocationService.instance.useDebugLocation = isChecked
        }
    }

    /**
     * Keeps at most one debug marker by removing the stored one before adding and storing the new
     * one; requires mMap to be initialized.
     */
    fun placeMarker(location: LatLng) {
        // remove last marker when placing a new one
        if (gpsMarker != null) gpsMarker?.remove()

        // mark current set location
        gpsMarker =
                mMap.addMarker(
                        MarkerOptions()
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                                .position(LatLng(location.latitude, location.longitude))
                )
    }
}
