/*
 * Builds but does not show a title-less Dialog from a layout resource, animated by the
 * animationdialog style; an outside touch can't close it, but the back key still can.
 */
package des.iletisim.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import des.iletisim.R;

public class MyDialog {
    public static Dialog getDialog(final Context context, int layoutId){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(false);
        // set background animation of dialog
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        return dialog;
    }
}
