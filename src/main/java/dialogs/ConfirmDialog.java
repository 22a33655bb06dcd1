package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A title, a message, and OK and Cancel; the listener hears which one was chosen (backing out
 * counts as Cancel).
 */
public class ConfirmDialog {

    private final AlertDialog.Builder builder;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Listeners are attached when the dialog is shown. The listener field is read at tap time,
        // so setListener after show() still applies.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // cancel() runs the cancel listener, so Cancel, back and a tap outside all reach onCancel
        // once.
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());
        builder.setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        builder.show();
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
