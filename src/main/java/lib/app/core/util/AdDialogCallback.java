/*
 * Receives the cancel and confirm buttons of DialogUtils.showTipDialog.
 */
package lib.app.core.util;

/**
 * Buttons of the tip dialog.
 */
public interface AdDialogCallback {

    void onCancel();

    void onConfirm();
}
