/*
 * Adds one footer row after any adapter's items by wrapping that adapter in FooterAdapter when
 * setAdapter is called. The footer must therefore be added with addFooterView before setAdapter.
 * Without a footer, or with a null adapter, the adapter is used as given.
 */
package com.welrovan.hailuo.welrovan_mechanism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView that shows a footer view after the adapter's items.
 */
public class LLMRecyclerView extends RecyclerView {
    /**
     * Integer.MIN_VALUE keeps the footer's view type apart from the wrapped adapter's own types.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private View footerView;

    public LLMRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        footerView = view;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(footerView == null || adapter == null ? adapter : new FooterAdapter(adapter));
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        FooterAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            // Only onChanged is passed on, so the wrapped adapter's updates reach the list through
            // notifyDataSetChanged.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 items, positions 0 to 2 go to the wrapped adapter and position 3 is the
            // footer, since getItemCount reports 4.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // A view can have only one parent, so the footer is detached before it becomes a
                // row.
                if (footerView.getParent() != null) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                return new ViewHolder(footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer position is not bound; its view is shown as it is.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }
    }
}
