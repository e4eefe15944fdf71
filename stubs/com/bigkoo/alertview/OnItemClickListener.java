// Stand-in for the AlertView library's listener (com.bigkoo.alertview), which no registry serves.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o is the AlertView; position counts destructive buttons then others from 0, cancel is -1. */
    void onItemClick(Object o, int position);
}
