/*
 * Colours each non-overlapping occurrence of a substring in a TextView's text with a foreground
 * span.
 */
package lib.common.tools.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Shows a text with every occurrence of a part in a colour. */
public class TextHighlighter {
    public static void highlight(TextView view, String fullText, String part, int color) {
        // A null text is shown as empty.
        SpannableString text = new SpannableString(fullText == null ? "" : fullText);
        // An empty part is skipped, because indexOf would find it at the same index forever.
        if (part != null && !part.isEmpty()) {
            // The search restarts after each match, so matches never overlap: part "aa" in "aaaa"
            // colours 0–2 and 2–4.
            for (int i = text.toString().indexOf(part); i >= 0; i = text.toString().indexOf(part, i + part.length())) {
                text.setSpan(new ForegroundColorSpan(color), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
    }
}
