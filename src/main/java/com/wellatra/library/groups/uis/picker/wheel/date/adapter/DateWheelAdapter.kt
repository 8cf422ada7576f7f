package com.wellatra.library.groups.uis.picker.wheel.date.adapter

import com.wellatra.library.groups.uis.picker.wheel.adapter.BaseUIWheelAdapter

/**
 * 日期适配器
 */
class DateWheelAdapter : BaseUIWheelAdapter<String>()
