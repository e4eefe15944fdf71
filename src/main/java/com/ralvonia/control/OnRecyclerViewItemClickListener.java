/*
 * Callback that receives a clicked view and its integer position in a list.
 */
package com.ralvonia.control;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
