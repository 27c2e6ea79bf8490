// Stand-in for the EasyRefreshLayout library (com.ajguan.library): only the members this app calls.
package com.ajguan.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

// Pull-down refresh only; pulling up to load more is not offered.
public class EasyRefreshLayout extends SwipeRefreshLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEasyEvent(final EasyEvent event) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                event.onRefreshing();
            }
        });
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
    }
}
