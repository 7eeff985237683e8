/*
 * Shows a debug menu of six fixed entries in a RecyclerView and routes each tap or switch change
 * by its list position. Positions 0, 1, 4 and 5 open a debug activity, while positions 2 and 3 act
 * as switches that call the debug service. onCreateView builds the list and subscribes to the view
 * model's mocked-session relay, which sets the enabled flags of entries 2 and 3 and rebuilds the
 * adapter. onViewCreated then sets up the activity's toolbar that onCreateView looked up, and
 * onDestroyView drops the subscription and the binding.
 */
package braroZa.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import braroZa.App
import braroZa.components.SuperFragment
import braroZa.components.debug.DebugComposeActivity
import braroZa.components.debug.DebugFontTestActivity
import braroZa.components.debug.DebugMapActivity
import braroZa.components.debug.DebugMenuAdapterCallback
import braroZa.components.debug.DebugMenuListAdapter
import braroZa.components.debug.DebugTicketsActivity
import braroZa.factories.ServiceFactory
import braroZa.utils.GUIUtils
import braroZa.utils.GradientHandler
import braroZa.utils.extensions.init
import braroZa.utils.extensions.setToolbarAlignmentStart
import braroZa.utils.extensions.showToolbarBackArrow
import braroZa.viewmodels.DebugViewModel
import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.DebugMenuFragmentBinding
import no.jalderex.jalderex.uilib.extensions.setSafeOnClickListener

class DebugMenuFragment() : SuperFragment(), DebugMenuAdapterCallback {
    private var _binding: DebugMenuFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    var rootView: View? = null
    var adapter: DebugMenuListAdapter? = null
    var recyclerView: RecyclerView? = null
    var toolbar: Toolbar? = null
    /**
     * Cleared rather than disposed in onDestroyView, so the same composite can take the
     * subscription again when the view is recreated.
     */
    val disposables = CompositeDisposable()
    /**
     * Order matters: onItemClick, mockedSwitch and the relay subscription all address entries by
     * index, for example index 2 is "Mock Hafas".
     */
    var menuItems =
        listOf<DebugMenuItem>(
            DebugMenuItem("Mock GPS"),
            DebugMenuItem("Tickets"),
            DebugMenuItem("Mock Hafas"),
            DebugMenuItem("Disruptions"),
            DebugMenuItem("Compose Components"),
            DebugMenuItem("Font Test"),
        )
    private val viewModel by viewModels<DebugViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = DebugMenuFragmentBinding.inflate(inflater, container, false)
        rootView = binding.root

        val gradient = GradientHandler.jalderexDarkGradientBkg
        rootView?.background = gradient

        recyclerView = rootView?.findViewById(R.id.debug_recyclerView)
        recyclerView?.setLayoutManager(LinearLayoutManager(requireContext()))
        toolbar = rootView?.findViewById(R.id.toolbar)
        // Hides the toolbar inside this fragment's layout, then the field is pointed at the
        // activity's toolbar so setupToolbar configures that one instead.
        toolbar?.visibility = View.GONE
        toolbar = activity?.findViewById(R.id.toolbar)

        adapter = DebugMenuListAdapter(menuItems, this)
        recyclerView?.setAdapter(adapter)

        val disposable: Disposable =
            viewModel.mockedSessionModelRelay.subscribe {
                // An emission whose activeApi contains "Hafas" turns entry 2 on; entry 3 follows
                // allJourneysHasDisruptions directly.
                menuItems[2].enabled = it.activeApi.contains("Hafas")
                menuItems[3].enabled = it.allJourneysHasDisruptions
                // Every emission builds a new adapter over the same mutated list and swaps it in,
                // so the flags just set are rebound.
                adapter = DebugMenuListAdapter(menuItems, this)
                recyclerView?.adapter = adapter
                adapter?.notifyDataSetChanged()
            }
        disposables.add(disposable)

        // On API 35 and above margins follow the system-bar insets through a listener; older
        // versions only get a fixed top margin equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val mainLayout =
                rootView?.findViewById<View>(R.id.main_layout) as ConstraintLayout?
            if (mainLayout != null) {
                ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, windowInsets ->
                    applySystemBarsMargins(view, windowInsets)
                }
            }
        } else {
            GUIUtils.setMargins(rootView, 0, GUIUtils.getStatusBarHeight(App.context), 0, 0)
        }

        return binding.root
    }

    private fun setupToolbar() {
        val backButton = toolbar?.findViewById<View>(R.id.back_button)
        backButton?.setSafeOnClickListener {
            // Routes the tap through the activity's back dispatcher, so any registered back
            // callbacks run as for a system back press.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        toolbar?.init("Debug Menu", R.color.color_jalderex_blue_dark)
        toolbar?.showToolbarBackArrow()
        toolbar?.setToolbarAlignmentStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        rootView = null
        _binding = null
    }

    /**
     * Positions 2 and 3 do nothing here because mockedSwitch handles them; any other position is
     * ignored.
     */
    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                val intent = Intent(activity, DebugMapActivity::class.java)
                startActivity(intent)
            }

            1 -> {
                val intent = Intent(activity, DebugTicketsActivity::class.java)
                startActivity(intent)
            }

            4 -> {
                val intent = Intent(activity, DebugComposeActivity::class.java)
                startActivity(intent)
            }

            5 -> {
                val intent = Intent(activity, DebugFontTestActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Called when the view has been created. Sets up the toolbar.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    /**
     * One menu entry; toString gives, for example, "Tickets enabled = false".
     */
    class DebugMenuItem(
        var name: String,
        var enabled: Boolean = false,
    ) {
        var debugAction: String

        init {
            // Copied once at construction, so changing name later does not change debugAction or
            // toString.
            debugAction = name
        }

        override fun toString(): String = debugAction + " enabled = " + enabled
    }

    /**
     * Forwards a switch change to the debug service: status true at position 2 calls
     * setMockHafas(true); other positions are ignored.
     */
    override fun mockedSwitch(
        status: Boolean,
        position: Int,
    ) {
        when (position) {
            2 -> ServiceFactory.instance.debugService.setMockHafas(status)
            3 -> ServiceFactory.instance.debugService.setAllJourneysHasDisruption(status)
        }
    }

    companion object {
        /**
         * Returns a new instance of this fragment.
         *
         * @return A new instance of fragment DebugMenuFragment.
         */
        @JvmStatic
        fun newInstance(): DebugMenuFragment {
            // The arguments Bundle stays empty; the fragment reads no arguments.
            val fragment = DebugMenuFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Sets margins for views to handle system bars (status bar and navigation bar).
         *
         * @param v The view to apply margins to
         * @param windowInsets Window insets containing system bar information
         * @return The consumed window insets
         */
        private fun applySystemBarsMargins(
            v: View,
            windowInsets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            // Despite its name, imeInsets holds the system-bar insets, not the keyboard insets.
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // The cast throws if the view's layout params are not margin params.
            val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams

            // Apply insets to respective margins
            layoutParams.leftMargin = imeInsets.left
            layoutParams.topMargin = imeInsets.top
            layoutParams.rightMargin = imeInsets.right
            layoutParams.bottomMargin = imeInsets.bottom

            // Reassigning the params requests a new layout; returning CONSUMED afterwards keeps
            // child views from applying the same insets again.
            v.layoutParams = layoutParams

            // Consume the insets
            return WindowInsetsCompat.CONSUMED
        }
    }
}
