package com.melvirex.yangguangdao.widget.tagLayout;

import java.util.List;

/**
 * Told the positions of the selected tags after each tap.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
