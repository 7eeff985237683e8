/*
 * Shows a searchable list of countries and returns the one the user picks to the hosting activity.
 * When the view is created, two CSV assets (all countries and common countries) are read on a
 * background thread, and the result is posted back to the main looper. There, buildCountryViews
 * builds a header block of common-country rows above an adapter of all countries. Search text goes
 * to filterCountries, which detaches that header while a query is active and reattaches it when
 * the query is cleared. Taps on either kind of row end in finishWithCountry, which sets RESULT_OK
 * with the country as an Intent extra and finishes the activity.
 */
package braroZa.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.Executors
import braroZa.App
import braroZa.components.SuperFragment
import braroZa.components.views.JalderexListView
import braroZa.entities.Country
import braroZa.log.LogHandler
import braroZa.utils.GUIUtils
import braroZa.utils.PrefUtil
import braroZa.utils.extensions.setAccessibilityClickAction
import no.jalderex.jalderex.R

class CountryPickerFragment : SuperFragment() {
    /**
     * Holds the fragment's whole root view, set in onCreateView; the loaded data is only posted
     * after this assignment.
     */
    private var listView: JalderexListView? = null
    /**
     * Stays null until buildCountryViews runs after loading, so search input before then filters
     * nothing.
     */
    private var adapter: ListAdapter? = null
    /**
     * Header block of common-country rows; filterCountries attaches and detaches it from listView.
     */
    private var commonCountriesLayout: LinearLayout? = null

    /**
     * Adapter over the full country list that filters in place by mutating the list it was built
     * with.
     */
    inner class ListAdapter(
        context: Context,
        val resourceId: Int,
        countries: MutableList<Country>
    ) :
        ArrayAdapter<Country>(context, resourceId, countries) {
        /**
         * This is the same list instance handed to ArrayAdapter, so clearing and refilling it
         * changes what the adapter shows; notifyDataSetChanged must follow.
         */
        private val filteredCountries: MutableList<Country> = countries
        /**
         * Snapshot taken in init before any filtering, so the full list survives
         * filteredCountries.clear().
         */
        private val allCountries = ArrayList<Country>()
        private var inflater: LayoutInflater

        init {
            allCountries.addAll(countries)
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        /**
         * Matches a case-insensitive substring of countryName in the default locale; for example,
         * "DEN" becomes "den" and matches a name like "Sweden". Names that are null never match.
         */
        fun filterCountries(charText: String) {
            val text = charText.lowercase(Locale.getDefault())

            filteredCountries.clear()

            // The empty-query check re-adds the header only when none is attached, so repeated
            // empty queries don't stack copies.
            if (text.isEmpty()) {
                filteredCountries.addAll(allCountries)
                if (listView?.headerViewsCount == 0) {
                    listView?.addHeaderView(commonCountriesLayout)
                }
            } else {
                // Removing the header while filtering makes list positions equal adapter indexes
                // and keeps common countries from showing above unrelated matches.
                listView?.removeHeaderView(commonCountriesLayout)
                for (country in allCountries) {
                    if (text.isNotEmpty()
                        && country.countryName
                            ?.lowercase(Locale.getDefault())
                            ?.contains(text) == true
                    ) {
                        filteredCountries += country
                        continue
                    }

                    if (text.isNotEmpty()
                        && country.countryName
                            ?.lowercase(Locale.getDefault())
                            ?.contains(text) == true
                    ) {
                        filteredCountries += country
                    }
                }
            }

            notifyDataSetChanged()
        }

        /**
         * Reuses recycled rows through a ViewHolder stored in the view tag. Row 0 gets an "all
         * countries" section title with 46dp top and 15dp bottom margins only while the
         * common-countries header is attached.
         */
        override fun getView(i: Int, view: View?, parent: ViewGroup): View {
            var view = view
            val holder: ViewHolder
            if (view == null) {
                view = inflater.inflate(resourceId, null)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            if (i == 0) {
                if (listView?.headerViewsCount == 0) {
                    holder.header?.visibility = View.GONE
                } else {
                    holder.header?.visibility = View.VISIBLE

                    GUIUtils.setMargins(
                        holder.header,
                        0,
                        GUIUtils.convertDpToPixel(46f, App.context).toInt(),
                        0,
                        GUIUtils.convertDpToPixel(15f, App.context).toInt()
                    )
                    holder.header?.text = getString(R.string.choose_country_all_countries_title_label)
                    holder.header?.contentDescription = getString(R.string.choose_country_all_countries_title_label)
                }
            } else {
                // Recycled views may have been row 0 before, so the title has to be hidden
                // explicitly.
                holder.header?.visibility = View.GONE
            }
            holder.title?.text = filteredCountries[i].countryName
            holder.desc?.text = filteredCountries[i].countryCode

            view!!.setAccessibilityClickAction(filteredCountries[i].countryName.toString())

            return view
        }

        /**
         * Caches the three child lookups once per inflated row; each is null if the layout lacks
         * that id.
         */
        inner class ViewHolder(view: View?) {
            val title: TextView? = view?.findViewById(R.id.title)
            val desc: TextView? = view?.findViewById(R.id.desc)
            val header: TextView? = view?.findViewById(R.id.textViewHeader)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, which is where the search field is wired
        // up.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)

        val searchItem = menu.findItem(R.id.action_search)
        val searchView: SearchView = searchItem?.actionView as SearchView

        // Reaches into the SearchView's internal search bar to label its search icon for
        // accessibility; the !! throws if that bar is absent.
        val searchButton: AppCompatImageView? = searchView.findViewById<LinearLayout>(androidx.appcompat.R.id.search_bar)!!
            .findViewById<AppCompatImageView>(androidx.appcompat.R.id.search_button)
        searchButton?.setAccessibilityClickAction(getString(R.string.accessibility_register_country_search_hint))

        searchView.clearFocus()
        searchView.queryHint = resources.getString(R.string.generic_search)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView itself.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(searchQuery: String): Boolean {
                if (adapter != null && adapter != null) {
                    // Drops leading and trailing characters up to space, so "  nor " filters as
                    // "nor".
                    val trimmedSearchQuery = searchQuery.trim { it <= ' ' }
                    adapter!!.filterCountries(trimmedSearchQuery)
                }
                listView?.invalidate()
                return true
            }
        })

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout's root is the list itself and is cast directly to the list view
        // type.
        listView = inflater.inflate(R.layout.fragment_country_picker, container, false) as JalderexListView

        loadCountriesAsync()
        configureAccessibility()

        return listView
    }

    private fun configureAccessibility() {
        val toolbar: Toolbar? = activity?.findViewById(R.id.toolbar)
        // Makes screen readers reach the back button after the search action.
        toolbar?.findViewById<View>(R.id.back_button)
            ?.setAccessibilityTraversalAfter(R.id.action_search)
        toolbar?.findViewById<View>(R.id.text_view_toolbar_title)?.contentDescription =
            getString(R.string.choose_country_title_label)
    }

    /**
     * Creates a fresh single-thread executor per call; shutdown right after execute still lets the
     * queued task run, then the thread ends.
     */
    private fun loadCountriesAsync() {
        val executor = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        executor.execute {
            // Async actions
            loadCountryLists(this@CountryPickerFragment, handler)
        }
        executor.shutdown()
    }

    override fun onResume() {
        super.onResume()
        LogHandler.logCurrentScreenEvent("SelectCountryView")
    }

    /**
     * Passes the first two comma-separated fields of each line to the Country constructor. On
     * IOException it returns the rows read so far, and the reader is closed in every case.
     */
    private fun readCountriesFromAsset(assetName: String): List<Country> {
        val countries: MutableList<Country> = ArrayList()
        var reader: BufferedReader? = null
        try {

            reader = BufferedReader(
                InputStreamReader(
                    resources.assets.open(
                        assetName
                    )
                )
            )

            var line: String?
            while ((reader.readLine().also { line = it }) != null) {
                // Trailing empty fields are dropped: "X,Y,," splits to X, Y, "", "" and keeps X,
                // Y. Each line needs at least two fields.
                val column = line!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()

                val country = Country(
                    column[0], column[1]
                )
                countries.add(country)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return countries
    }

    /**
     * The Intent extra may carry null if the adapter returned no item; the result is RESULT_OK
     * either way.
     */
    private fun finishWithCountry(country: Country?) {
        val result = Intent()
        result.putExtra(RESULT_EXTRA_COUNTRY, country)
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    /**
     * Runs on the main thread after loading. It inflates one row per common country into a
     * vertical header, then creates the adapter over allCountries, which is cast to MutableList
     * because the adapter filters it in place.
     */
    private fun buildCountryViews(commonCountries: List<Country>, allCountries: List<Country>) {

        commonCountriesLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        for (country in commonCountries) {
            val item = View.inflate(context, R.layout.view_listview_item, null)
            // Only the first common row shows the section title above it.
            if (commonCountries.indexOf(country) == 0) {

                val headerView: View = item.findViewById(R.id.textViewHeader)!!
                headerView.visibility = View.VISIBLE
                item.findViewById<TextView>(R.id.textViewHeader)!!
                    .setText(R.string.choose_country_common_countries_label)
                headerView.contentDescription = getString(R.string.choose_country_common_countries_label)
            }

            item.findViewById<TextView>(R.id.title)!!.text = country.countryName
            item.findViewById<TextView>(R.id.desc)!!.text = country.countryCode
            // Header rows are not adapter items, so they need their own click listeners rather
            // than onItemClick.
            item.findViewById<View>(R.id.clickView)!!.setOnClickListener { view -> onCountryClicked(this, country, view) }

            item.findViewById<View?>(R.id.clickView)?.setAccessibilityClickAction(
                "select " + country.countryName
            )

            commonCountriesLayout?.addView(item)

            val divider: View = item.findViewById(R.id.divider)!!
            // Dividers are shown from the second row on, so the first row has none above it.
            if (commonCountries.indexOf(country) > 0) {
                divider.visibility = View.VISIBLE
            }
        }

        // The header is attached before the adapter is set, which ListView required on older
        // platform versions.
        listView?.addHeaderView(commonCountriesLayout)

        // Falls back to the application context when the fragment currently has none.
        adapter = context?.let { ListAdapter(it, R.layout.view_listview_item, allCountries as MutableList<Country>) }
            ?: ListAdapter(App.context, R.layout.view_listview_item, allCountries as MutableList<Country>)

        listView?.adapter = adapter

        listView?.setOnItemClickListener { adapterView, view, i, l ->
            onListItemClicked(
                this, adapterView, view, i, l
            )
        }
    }

    companion object {
        /**
         * Key under which the caller reads the chosen country from the result Intent.
         */
        const val RESULT_EXTRA_COUNTRY = "result_extra_country"

        @JvmStatic
        fun newInstance(): CountryPickerFragment {
            return CountryPickerFragment().apply {
                arguments = Bundle()
            }
        }

        /**
         * Runs on the executor thread and reads the _no asset files when the language preference
         * is "nb", otherwise the _en ones. Views are only built after posting to the main thread
         * and only if the fragment is still added.
         */
        private fun loadCountryLists(fragment: CountryPickerFragment, handler: Handler) {
            val lang = PrefUtil.applicationLangPref
            val isNorwegian = lang == "nb"
            val allCountries = fragment.readCountriesFromAsset(if (isNorwegian) "landcodes_no.csv" else "landcodes_en.csv")
            val commonCountries = fragment.readCountriesFromAsset(
                if (isNorwegian) "common_landcodes_no.csv" else "common_landcodes_en.csv"
            )

            handler.post {
                if (fragment.isAdded) {
                    populateCountryLists(fragment, commonCountries, allCountries)
                }
            }
        }

        private fun populateCountryLists(
            fragment: CountryPickerFragment,
            commonCountries: List<Country>,
            allCountries: List<Country>
        ) {
            fragment.buildCountryViews(commonCountries, allCountries)
        }

        private fun onCountryClicked(fragment: CountryPickerFragment, country: Country, view: View) {
            fragment.finishWithCountry(country)
        }

        private fun onListItemClicked(
            fragment: CountryPickerFragment,
            adapterView: AdapterView<*>,
            view: View,
            i: Int,
            l: Long
        ) {
            // Positions include the header rows of the common countries
            val adjustedIndex = i - (fragment.listView?.headerViewsCount ?: 0)
            // With one header view, position 3 maps to adapter item 2. While filtering there are
            // no headers, so position equals index, and a negative index means a header was
            // tapped.
            if (adjustedIndex >= 0) {
                fragment.finishWithCountry(fragment.adapter?.getItem(adjustedIndex))
            }
        }
    }
}
