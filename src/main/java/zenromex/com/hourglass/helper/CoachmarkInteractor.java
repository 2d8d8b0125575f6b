package zenromex.com.hourglass.helper;

/**
 * Notified through one callback when a coachmark's visibility becomes gone.
 */
public interface CoachmarkInteractor {
    void onCoachmarkVisibilityGone();
}
