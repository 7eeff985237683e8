package braroZa.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the last visible row comes within visibleThreshold rows of the end.
 * Page numbers count completed loads from startingPageIndex.
 */
abstract class InfiniteScrollListener : RecyclerView.OnScrollListener() {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private var visibleThreshold = 8
    // The current offset index of data you have loaded
    private var currentPage = 0
    // The total number of items in the dataset after the last load
    private var previousTotalItemCount = 0
    // True if we are still waiting for the last set of data to load.
    private var loading = true
    // Sets the starting page index
    private var startingPageIndex = 0


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Works only with a LinearLayoutManager or a subclass. Any other layout manager makes this
        // cast throw.
        val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        // This is one less than the number of rows on screen: positions 3 to 7 give 4.
        val visibleItemCount: Int = mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition()
        val totalItemCount: Int = mLayoutManager.itemCount
        val firstVisibleItem: Int = mLayoutManager.findFirstVisibleItemPosition()

        // If the total item count is lower than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex
            this.previousTotalItemCount = totalItemCount
            // Only a list emptied to zero re-arms loading. A list that shrinks but is not empty
            // just resets the page and count.
            if (totalItemCount == 0) {
                this.loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
            // For example, a first load of 20 items sets previousTotalItemCount to 20 and
            // currentPage to 1.
            currentPage++
        }

        // We check to see if we have breached the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            // The returned value becomes the loading state. Returning false stops the next count
            // increase from advancing the page.
            loading = onLoadMore(currentPage + 1, totalItemCount)
        }
    }

    // Defines the process for actually loading more data based on page
    // Returns true if more data is being loaded; returns false if there is no more data to load.
    abstract fun onLoadMore(page: Int, totalItemsCount: Int): Boolean
}
