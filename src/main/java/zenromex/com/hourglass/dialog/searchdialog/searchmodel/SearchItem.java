package zenromex.com.hourglass.dialog.searchdialog.searchmodel;

/**
 * One option of the workout search, and whether it is chosen.
 */
public class SearchItem {

    private String value;
    private boolean selected;

    public SearchItem(String value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changed in place by the dialog; the list shows it after the adapter is notified.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
