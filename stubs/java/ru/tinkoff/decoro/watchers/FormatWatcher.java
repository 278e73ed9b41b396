/*
 * Stand-in for ru.tinkoff.decoro (not served): a TextWatcher that formats a TextView's text with a
 * mask on each edit and puts the cursor after it.
 */
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.FormattedTextChangeListener;
import ru.tinkoff.decoro.Mask;

public abstract class FormatWatcher implements TextWatcher {
    private Mask mask;
    private TextView textView;
    private FormattedTextChangeListener callback;
    private String oldValue = "";
    private boolean formatting;

    protected abstract Mask createMask();

    public Mask getMask() {
        if (mask == null) mask = createMask();
        return mask;
    }

    public void setCallback(FormattedTextChangeListener callback) {
        this.callback = callback;
    }

    public void installOn(TextView textView) {
        if (this.textView != null) this.textView.removeTextChangedListener(this);
        this.textView = textView;
        textView.addTextChangedListener(this);
    }

    /** Installs and shows the mask's text (its initial value). */
    public void installOnAndFill(TextView textView) {
        installOn(textView);
        refresh(getMask().toString());
    }

    /** Takes a new mask and formats the present text with it. */
    protected void refreshMask() {
        mask = createMask();
        if (textView != null && !formatting) refresh(textView.getText().toString());
    }

    private void refresh(String text) {
        formatting = true;
        try {
            getMask().setText(text);
            textView.setText(getMask().toString());
        } finally {
            formatting = false;
        }
        if (textView.getEditableText() != null) Selection.setSelection(textView.getEditableText(), textView.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting) oldValue = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        formatting = true;
        try {
            String newValue = s.toString();
            if (callback != null && callback.beforeFormatting(oldValue, newValue)) return;
            Mask current = getMask();
            boolean refused = current.refusesInput() && newValue.length() > oldValue.length();
            current.setText(refused ? oldValue : newValue);
            String formatted = current.toString();
            if (!formatted.equals(newValue)) s.replace(0, s.length(), formatted);
            // The cursor always goes to the end of the text here, while decoro puts it just after
            // the edited character.
            Selection.setSelection(s, s.length());
            if (callback != null) callback.onTextFormatted(this, formatted);
        } finally {
            formatting = false;
        }
    }
}
