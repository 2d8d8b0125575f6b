package zenromex.com.hourglass.helper;

/**
 * Told by FillDBService when a plan has been written into the DB.
 */
public interface FillDBInteractor {
    /**
     * Only success is reported; this interface has no failure callback.
     */
    void onDataFilled();
}
