package lib.common.ui.base.core.focus;

/**
 * Told when the focus of a selectable row (SelectedLinearLayout) would leave it past its first or
 * last item.
 */
public interface IFocusControlOutOfBound {
    void onLeftOutOfBound();

    void onRightOutOfBound();
}
