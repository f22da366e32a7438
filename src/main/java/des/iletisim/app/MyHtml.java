/*
 * Converts an HTML string into styled Spanned text using HtmlCompat legacy mode.
 */
package des.iletisim.app;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public class MyHtml {
    public static Spanned html(String html) { return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY); }
}
