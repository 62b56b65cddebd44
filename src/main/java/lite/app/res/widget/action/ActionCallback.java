package lite.app.res.widget.action;

/**
 * Runs the action of an action sheet row; menuId is the id the row was added with.
 */
public interface ActionCallback {
    void onAction(int menuId);
}
