package com.wellatra.library.groups.uis.picker.wheel.adapter;

/**
 * Data source of a UIWheelView: the wheel asks it how many rows there are and the text of each.
 */
public interface UIWheelAdapter {

    /**
     * 数据条数
     */
    int getItemsCount();

    /**
     * 指定下标的文字，下标越界时返回null
     */
    String getItem(int index);

    /**
     * 最长文字的字符数，用于估算wheel的宽度
     */
    int getMaximumLength();
}
