// Stand-in for com.bigkoo:alertview: the callback an AlertView button tap reaches.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /**
     * @param o        the AlertView that was tapped
     * @param position {@link AlertView#CANCELPOSITION} for the cancel button, else the button's
     *                 index counting destructive buttons first, then the other buttons
     */
    void onItemClick(Object o, int position);
}
