package ad.callback;

public interface SelectedAppListener {
    /**
     * On selected apps changed
     */
    void onSelectedAppChanged();
}
