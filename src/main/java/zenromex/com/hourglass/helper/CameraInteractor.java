/*
 * Single-method callback that hands a listener an address as a string.
 */
package zenromex.com.hourglass.helper;

public interface CameraInteractor {

    void currentAddress(String str);
}
