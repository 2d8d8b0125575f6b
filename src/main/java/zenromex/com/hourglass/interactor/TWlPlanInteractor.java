package zenromex.com.hourglass.interactor;

/**
 * Told by TwlPlanAdapter which plan the user chose, or which item was expanded.
 */
public interface TWlPlanInteractor {
    /**
     * position is the row in the list; id, type and label belong to the chosen plan.
     */
    void onClickOnChoosePlan(int position, String id, String type, String label);

    void onExpandedClick(int position);
}
