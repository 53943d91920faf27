/*
 * Turns taps on RecyclerView rows into item clicks. addTo hooks into the list's child attach
 * events, and every attached row gets a click listener that looks up its adapter position. That
 * position goes to the listener given through the chainable setOnItemClickListener.
 */
package com.zaltano.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports a tap on a RecyclerView row with that row's adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Listeners follow attach and detach, so rows bound later, including recycled ones, get
        // one without any adapter code.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so it may be set after addTo; taps
                        // before then are dropped.
                        if (mOnItemClickListener != null) {
                            int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                            mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
