// Stand-in for com.bigkoo:convenientbanner: tap on a banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** @param position index of the tapped page in the list given to setPages */
    void onItemClick(int position);
}
