/*
 * Callback for taps and long presses on a RecyclerView item, given its position.
 */
package com.wellebex.imageselect.listener;

import android.view.View;

/**
 * RecyclerView条目点击监听
 */
public interface OnRecyclerViewClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
