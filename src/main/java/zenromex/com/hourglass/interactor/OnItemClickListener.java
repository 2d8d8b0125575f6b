package zenromex.com.hourglass.interactor;

/**
 * Hears a tap on a list row: the row's object, when the adapter has one, and its position.
 */
public interface OnItemClickListener {

    /**
     * object may be null when the adapter has none for the row.
     */
    void onItemClick(Object object, int position);
}
