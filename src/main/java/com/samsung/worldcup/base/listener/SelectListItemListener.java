/*
 * Callback for picking a list item, either by position or by filter text.
 */
package com.samsung.worldcup.base.listener;

public interface SelectListItemListener {
    public void onSelectItem(int which);
    public void onSelectItem(String filter);
}
