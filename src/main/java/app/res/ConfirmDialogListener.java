/*
 * Callback pair for a confirm dialog: one method for cancel, one for OK.
 */
package app.res;

public interface ConfirmDialogListener {
    
    public void onCancelClick();
    
    public void onOkClick();
}
