package app.patients.list;

import android.widget.AbsListView;

/**
 * Requests more rows when the list is scrolled to its end. loading starts true so the first row
 * count seen is recorded before any request is made.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    public int page = 0;
    public int previousTotal = 0;
    public boolean loading = true;

    public EndlessScrollListener() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A smaller total means the list was loaded anew (a search or a filter): count from the start.
        if (totalItemCount < previousTotal) {
            previousTotal = 0;
            page = 0;
            loading = true;
        }
        // A grown total means the last request finished. Example: 0 → 20 rows sets previousTotal
        // 20 and page 1. An empty list never passes this.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            page++;
        }
        // With 20 rows, first 15 and 5 visible give 15 + 5 >= 20, which calls loadMore(2, 20).
        // loading is set first, so loadMore can clear it when no request went out.
        if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            loadMore(page + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void loadMore(int page, int totalItemCount);
}
