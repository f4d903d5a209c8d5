/*
 * Filters an EditText whenever characters are added, by passing its whole text through
 * TextFilters.filter, writing the result back and restoring the cursor, then reports the current
 * text to an optional callback after every change.
 */
package com.lanvalor.lib.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.common.lib.util.TextFilters;

public class FilterTextWatcher implements TextWatcher {

    private EditText editText;
    public FilterTextWatcher(EditText editText,TextCallback onTextChanged){
        this.textCallback = onTextChanged;
        this.editText = editText;
    }
    public FilterTextWatcher(EditText editText){
        this.editText = editText;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only insertions are filtered: typing one character gives count 1 and before 0, while a
        // deletion gives count 0 and goes straight to the callback.
        if (count - before > 0) {
            // Detached while setText runs so the rewrite does not re-enter this method.
            editText.removeTextChangedListener(this);

            String editable = editText.getText().toString();
            String str = TextFilters.filter(editable);
            editText.setText(str);

            // The cursor goes after the inserted text, less the characters the filter removed.
            editText.setSelection(start + count - (editable.length() - str.length()));//光标
            editText.addTextChangedListener(this);
        }
        if (this.textCallback != null){
            this.textCallback.onTextFiltered(editText.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private TextCallback textCallback;
    public interface TextCallback{
        public void onTextFiltered(String text);
    }
}
