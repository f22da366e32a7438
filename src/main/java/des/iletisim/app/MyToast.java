/*
 * Shows modal alerts built on the alert_dialog layout, or alert_dialog_clue for tips: a message
 * with OK or Yes/No, a no-connection notice, an update prompt that opens the store link, and a
 * read-only WebView page. Each method builds, wires and shows its own Dialog and returns at once,
 * without waiting for a click or reporting which button was pressed. All of them except the
 * connection notice come from MyDialog.getDialog.
 */
package des.iletisim.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import des.iletisim.R;

public class MyToast {
    private static final String TAG = "MyToast";

    /**
     * okEnabled picks the buttons. True shows only txtOk; false hides it and shows the LLYesNo
     * row. Every button just cancels the dialog, so the caller gets no answer either way.
     */
    public static void toastAlert(final Context context, String message, boolean okEnabled) {
        final Dialog dialog = MyDialog.getDialog(context, R.layout.alert_dialog);
        // With cancel turned off, the back key does nothing, and only a button closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView txtMessageContent = dialog.findViewById(R.id.txtMessageContent),
                 txtNo = dialog.findViewById(R.id.txtNo),
                 txtYes = dialog.findViewById(R.id.txtYes),
                 txtOk = dialog.findViewById(R.id.txtOk);
        LinearLayout LLYesNo = dialog.findViewById(R.id.LLYesNo);

        txtMessageContent.setText(message);

        txtOk.setVisibility(okEnabled ? View.VISIBLE : View.GONE);
        LLYesNo.setVisibility(okEnabled ? View.GONE : View.VISIBLE);

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dialog.cancel(); }
        });
        dialog.show();
    }

    /**
     * Only txtOk is forced visible. The Yes/No row keeps whatever visibility the layout gives it,
     * and the back key can also close this dialog.
     */
    public static void toastAlertConnection(final Context context) {
        // Built inline: unlike MyDialog.getDialog, this dialog stays cancelable on outside touch
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        TextView txtMessageContent = dialog.findViewById(R.id.txtMessageContent),
                 txtOk = dialog.findViewById(R.id.txtOk);

        txtMessageContent.setText(context.getString(R.string.noConnection));
        txtOk.setVisibility(View.VISIBLE);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dialog.cancel(); }
        });
        dialog.show();
    }

    /**
     * Back key and outside touch are both disabled, so OK is the only way out, and it leaves for
     * the store page.
     */
    public static void toastAlertUpdate(final Context context) {
        final Dialog dialog = MyDialog.getDialog(context, R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView txtMessageContent = dialog.findViewById(R.id.txtMessageContent),
                 txtOk = dialog.findViewById(R.id.txtOk);

        txtMessageContent.setText(context.getString(R.string.needUpdate));
        txtOk.setVisibility(View.VISIBLE);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system picks an app for the play_store_link URI. If none can handle it,
                // startActivity throws ActivityNotFoundException, and the cancel after it does not
                // run.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(context.getString(R.string.play_store_link)));
                context.startActivity(intent);
                dialog.cancel();
            }
        });
        dialog.show();
    }
    public static void toastAlertClue(final Context context) {
        final Dialog dialog = MyDialog.getDialog(context, R.layout.alert_dialog_clue);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WebView webviewTips = dialog.findViewById(R.id.webviewTips);
        // Returning true consumes every touch before the WebView handles it, so the page can't be
        // scrolled or its links followed.
        webviewTips.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Resolves info.html inside the app's assets through the AppParams prefix.
        webviewTips.loadUrl(AppParams.androidAssetFile+"info.html");
        TextView txtOk = dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dialog.cancel(); }
        });
        dialog.show();
    }
}
