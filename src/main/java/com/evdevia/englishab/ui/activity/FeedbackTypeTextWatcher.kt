/*
 * Caps the text typed into a field and copies the result into type.element after each edit, using
 * typeTem as a scratch buffer.
 */
package com.evdevia.englishab.ui.activity

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

class FeedbackTypeTextWatcher(private val typeTem: StringBuilder, private val limit: Int, private val type: Ref.ObjectRef<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        typeTem.setLength(0)
        val editStart = s.length
        if (editStart >= 50) {
            val tempSelection = Selection.getSelectionEnd(s)
            s.delete(limit, editStart)
            // Moves the cursor back by the number of deleted characters, floored at 0: length 52,
            // cursor 52, limit 50 gives 50.
            val selIndex = tempSelection - (editStart - limit)
            if (selIndex > 0) {
                Selection.setSelection(s, selIndex)
            } else {
                Selection.setSelection(s, 0)
            }
        }
        typeTem.append(s)
        type.element = typeTem.toString()
    }
}
