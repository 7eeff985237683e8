/*
 * Base fragment shared by real-time departure screens. It holds nullable view references, which
 * subclasses are expected to assign, and a RealTimeViewModel scoped to the fragment. Its helpers
 * switch between the error layouts and the departures list. They also open the station picker for
 * either end of the journey and announce the next departure through TalkBack. The model's
 * formatted times and platform feed the announcement, and the model's showErrorContainer flag is
 * cleared whenever the error views are hidden.
 */
package braroZa.fragments

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import braroZa.components.StationPickerActivity
import braroZa.components.adapters.RealTimeListAdapter
import braroZa.components.views.JalderexProgress
import braroZa.utils.extensions.progressBarListener
import braroZa.viewmodels.RealTimeViewModel
import no.jalderex.jalderex.R

abstract class RealTimeBaseFragment : BaseProfileFragment() {
    /**
     * viewModels() creates the model lazily on first access and keeps it for the lifetime of this
     * fragment.
     */
    protected val viewModel: RealTimeViewModel by viewModels()
    var fromButtonIcon: ImageView? = null
    var toButtonIcon: ImageView? = null
    var toolbar: Toolbar? = null
    var progress: JalderexProgress? = null
    var departuresList: RecyclerView? = null
    var adapter: RealTimeListAdapter? = null
    var noInternetLayout: LinearLayout? = null
    var serverErrorLayout: LinearLayout? = null
    var noDeparturesLayout: LinearLayout? = null
    var errorLayoutsContainer: ConstraintLayout? = null
    var fromAndToLayout: ConstraintLayout? = null
    var fromButtonLayout: ConstraintLayout? = null
    var toButtonLayout: ConstraintLayout? = null
    var realTimeDisposable: Disposable? = null
    /**
     * Set to true whenever the station picker returns, whatever its result code; nothing in this
     * class resets it.
     */
    var backFromBottomSheets = false
    var rootView: View? = null
    var fromButtonText: TextView? = null
    var toButtonText: TextView? = null
    val compositeDisposable = CompositeDisposable()
    /**
     * registerForActivityResult has to run before the fragment is created. As a property
     * initializer, it runs during construction, and the same launcher serves both station pickers.
     */
    private val stationPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            backFromBottomSheets = true
        }

    /**
     * Clears the model's journeys and the adapter's list together. If adapter is null, only the
     * model is cleared.
     */
    fun clearJourneys() {
        viewModel.clearJourneys()
        adapter?.submitList(emptyList())
    }

    /**
     * The property's own JVM getter is already named getViewModel, so JvmName renames this
     * function on the JVM to avoid a signature clash.
     */
    @JvmName("realTimeViewModel") fun getViewModel(): RealTimeViewModel {
        return viewModel
    }

    fun sendRealTimeInfoEvent() {
        // Without an attached context, nothing is announced.
        val context = context
        if (context != null) {
            // An empty platform selects the string without a platform slot. Otherwise the platform
            // is the middle format argument, between the departure and arrival times.
            if (viewModel.realTimeDeparturePlatform.isEmpty()) {
                val stringToBeAnnounced = context.getString(
                    R.string.accessibility_realtime_upcoming_departure_time_no_platform_label,
                    viewModel.realTimeDepartureTimeFormatted,
                    viewModel.realTimeArrivalTimeFormatted
                )
                announceTalkBackText(stringToBeAnnounced)
            } else {
                val stringToBeAnnounced = context.getString(
                    R.string.accessibility_realtime_upcoming_departure_time_label,
                    viewModel.realTimeDepartureTimeFormatted,
                    viewModel.realTimeDeparturePlatform,
                    viewModel.realTimeArrivalTimeFormatted
                )
                announceTalkBackText(stringToBeAnnounced)
            }
        }
    }

    fun showChangeFromStation() {
        val context = context
        if (context != null) {
            val intent = Intent(context, StationPickerActivity::class.java)
            // The boolean extra tells the picker which end is being changed: true here, false in
            // showChangeToStation.
            intent.putExtra("from_station_selected", true)
            stationPickerLauncher.launch(intent)
        }
    }

    fun showChangeToStation() {
        val context = context
        if (context != null) {
            val intent = Intent(context, StationPickerActivity::class.java)
            intent.putExtra("from_station_selected", false)
            stationPickerLauncher.launch(intent)
        }
    }

    fun showDepartureListIfError() {
        // Acts only if at least one of the three error views is visible. noDeparturesLayout is
        // neither checked nor hidden.
        if (errorLayoutsContainer?.visibility == View.VISIBLE || serverErrorLayout?.visibility == View.VISIBLE || noInternetLayout?.visibility == View.VISIBLE) {
            noInternetLayout?.visibility = View.GONE
            serverErrorLayout?.visibility = View.GONE
            errorLayoutsContainer?.visibility = View.GONE
            viewModel.showErrorContainer = false
            departuresList?.visibility = View.VISIBLE
        }
    }

    fun showTextOnDelay(show: Boolean) {
        // The view is looked up on every call. If rootView or the view is missing, nothing
        // changes.
        val textView = rootView?.findViewById<TextView>(R.id.textViewThisTookLonger)
        textView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun startProgress(progressLayout: RelativeLayout) {
        progressLayout.visibility = View.VISIBLE
        // If progress is null, the layout is still made visible but no listener is attached.
        progress?.let { progressLayout.progressBarListener(it) }
    }
}
