package com.widget.wheel

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A wheel of text items, carried by the platform's NumberPicker: the picker's value is the index
 * of the item shown.
 */
class WheelPickerView(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    private var items: List<String> = emptyList()

    fun setItems(items: List<String>) {
        this.items = items
        maxValue = items.size - 1
        displayedValues = items.toTypedArray()
    }

    fun setSelectedItem(item: String) {
        value = items.indexOf(item)
    }

    // NumberPicker calls this only when the user moves the wheel, not on setSelectedItem.
    fun setOnSelect(onSelect: (index: Int, data: String) -> Unit) {
        setOnValueChangedListener { _, _, index -> onSelect(index, items[index]) }
    }
}
