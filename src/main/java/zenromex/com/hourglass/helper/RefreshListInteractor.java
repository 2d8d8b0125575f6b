/*
 * Single-method callback for asking a list to refresh.
 */
package zenromex.com.hourglass.helper;

public interface RefreshListInteractor {
    void onRefreshCalled();
}
