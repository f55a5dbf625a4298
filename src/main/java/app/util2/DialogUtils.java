/*
 * Builds the yes/no dialogs that the vault shows before it acts on selected files, and runs the
 * caller's action only when the user confirms.
 */
package app.util2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.booster.powerful.tool.R;

/** The vault's questions before it deletes or unhides the selected files. */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Asks before deleting for good; {@code onConfirm} runs on yes. */
    public static void showConfirmDialog(Context context, Runnable onConfirm) {
        show(context, R.string.vault_delete_title, R.string.vault_delete_message, onConfirm);
    }

    /** Warns that unhidden files go back to the gallery; {@code onConfirm} runs on yes. */
    public static void showWarningDialog(Context context, Runnable onConfirm) {
        show(context, R.string.vault_unhide_title, R.string.vault_unhide_message, onConfirm);
    }

    /**
     * Both public dialogs use this builder. The title and message are string resource ids, and the
     * buttons use the platform's OK and Cancel labels. onConfirm runs only from the OK click, so
     * it must not be null. Cancel has no listener and just closes the dialog.
     */
    private static void show(Context context, int title, int message, Runnable onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
