/*
 * Asks for the next page when a linear list is scrolled near its end. On each scroll it compares
 * the adapter item count with the count seen when the last load finished. Growth in the count
 * clears the loading flag, and then an end within the threshold fires onLoadMore. reload resets
 * this state for a new list.
 */
package com.dallador.herswep.utils.scrolled;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerHelper extends RecyclerView.OnScrollListener {

    public int                      visibleThreshold = 1;
    public int                      previousTotal = 0;
    public boolean                  loading = true;
    public LinearLayoutManager      layoutManager;
    public ScrollListener           listener;

    public EndlessRecyclerHelper(LinearLayoutManager layoutManager, ScrollListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    public EndlessRecyclerHelper(LinearLayoutManager layoutManager, int visibleThreshold, ScrollListener listener) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // loading starts true, so the first scroll after items arrive only records the count. For
        // example, a total of 20 with previousTotal 0 sets previousTotal to 20.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Example: with a total of 20, 5 visible, the first visible at 14 and a threshold of 1,
        // the check is 15 <= 15, so a load is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

            // A list with one item or none never requests a load, but loading is still set to
            // true.
            if (totalItemCount > 1) {
                listener.onLoadMore();
            }

            loading = true;
        }
    }

    public void reload() {
        loading = true;
        previousTotal = 0;
    }

    public interface ScrollListener {
        void onLoadMore();
    }
}
