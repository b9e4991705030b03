package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stand-in for the data binding library's TextViewBindingAdapter: only setText, used by the
 * generated bindings.
 */
public class TextViewBindingAdapter {

    /**
     * Sets the text unless it is unchanged (null counts as empty), so an edited cursor is kept.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == null ? old.length() == 0 : TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
