/*
 * Declares an empty public class with no fields or methods.
 */
package zenromex.com.hourglass.challengeManager;

public class UpdateUserPlanPresenter {}
