package com.valnonix.followme.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports single taps on the rows of a RecyclerView. It never claims the touch, so scrolling and
 * the rows' own views keep working.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnRecyclerItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnRecyclerItemClickListener {
        void click(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnRecyclerItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Every event goes to the detector, so it sees the whole gesture.
        if (mGestureDetector.onTouchEvent(e)) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                int position = recyclerView.getChildAdapterPosition(child);
                // A row being laid out again has no adapter position yet.
                if (position != RecyclerView.NO_POSITION) {
                    mListener.click(child, position);
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
