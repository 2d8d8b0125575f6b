/*
 * Event object holding a subscription plan code: monthly (1), quarterly (2) or annual (3).
 */
package zenromex.com.hourglass.helper;

public class TickSubscribedPlanEvent {
    public static final int MONTHLY_PLAN = 1;
    public static final int QUARTERLY_PLAN = 2;
    public static final int ANNUALLY_PLAN = 3;
    public int plan;

    public int getPlan() {
        return plan;
    }

    public TickSubscribedPlanEvent(int plan) {
        // Only the three known codes are copied; any other value leaves plan at 0, so new
        // TickSubscribedPlanEvent(5).getPlan() returns 0.
        switch (plan) {
            case MONTHLY_PLAN:
                this.plan = MONTHLY_PLAN;
                break;
            case QUARTERLY_PLAN:
                this.plan = QUARTERLY_PLAN;
                break;
            case ANNUALLY_PLAN:
                this.plan = ANNUALLY_PLAN;
                break;
        }
    }
}
