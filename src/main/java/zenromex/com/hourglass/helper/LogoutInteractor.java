/*
 * Single-method callback for reacting to a logout click.
 */
package zenromex.com.hourglass.helper;

public interface LogoutInteractor {
    void onLogoutClicked();
}
