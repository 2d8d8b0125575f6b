/*
 * Declares two no-argument callbacks, onPauseFragment and onResumeFragment, for implementers.
 */
package zenromex.com.hourglass.helper;

public interface FragmentOnViewPagerInteractor {
    void onPauseFragment();
    void onResumeFragment();
}
