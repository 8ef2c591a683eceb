package com.caltanex.app;

import android.os.AsyncTask;

import androidx.arch.core.util.Function;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caltanex.app.bean.Result;
import com.caltanex.app.webservice.BaseWebService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import java.util.List;

/**
 * A list screen over one web call, in a layout with the title bar and srlRefresh around rvRecyclerView: the first
 * page on start and when pulled down, and, where the adapter loads more, the next page at the list's end until a
 * page comes back short. The call runs off the main thread; a refused call shows its message.
 */
public abstract class WebListActivity<T> extends BaseActivity {
    protected BaseQuickAdapter<T, ?> adapter;
    private RecyclerView rvRecyclerView;
    private SwipeRefreshLayout srlRefresh;
    /** Counts the times the list started again from the first page. */
    private int listing;

    /** The web call for one page (1 first), run off the main thread. */
    protected abstract Result query(int page);

    /** The rows in a successful answer. */
    protected abstract List<T> rows(Result result);

    protected void setList(int layout, String title) {
        setContentView(layout);
        setTitle(title);
        enableBackPressed();
        rvRecyclerView = findViewById(R.id.rvRecyclerView);
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        srlRefresh = findViewById(R.id.srlRefresh);
        srlRefresh.setOnRefreshListener(() -> setAdapter(adapter));
    }

    /** Lists with this adapter from the first page. */
    protected void setAdapter(BaseQuickAdapter<T, ?> rows) {
        adapter = rows;
        rvRecyclerView.setAdapter(rows);
        if (rows instanceof LoadMoreModule) rows.getLoadMoreModule().setOnLoadMoreListener(() -> load(currentPageIndex + 1));
        listing++;
        load(1);
    }

    private void load(int page) {
        BaseQuickAdapter<T, ?> target = adapter;
        int started = listing;
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return query(page);
            }

            @Override
            protected void onPostExecute(Result result) {
                srlRefresh.setRefreshing(false);
                // another adapter (a tab) took the list's place, or the list started again, meanwhile
                if (target != adapter || started != listing) return;
                if (!result.isSuccess()) {
                    setToastTips(result.getMessage());
                    if (target instanceof LoadMoreModule) target.getLoadMoreModule().loadMoreFail();
                    return;
                }
                List<T> rows = rows(result);
                currentPageIndex = page;
                if (page == 1) target.setNewData(rows);
                else target.addData(rows);
                if (!(target instanceof LoadMoreModule)) return;
                if (rows.size() < new BaseWebService().getDefaultPageSize()) target.getLoadMoreModule().loadMoreEnd();
                else target.getLoadMoreModule().loadMoreComplete();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Rows of item_text, a row's text made from its item; they load more. */
    protected static class TextRows<T> extends BaseQuickAdapter<T, BaseViewHolder> implements LoadMoreModule {
        private final Function<T, String> text;

        public TextRows(Function<T, String> text) {
            super(R.layout.item_text, new ArrayList<>());
            this.text = text;
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            helper.setText(R.id.text1, text.apply(item));
        }
    }
}
