/*
 * Callback passing an enabled flag together with an integer position.
 */
package zenromex.com.hourglass.helper;

public interface Enable {
    void isEnable(Boolean isEnable, int mposition);
}
