package zenromex.com.hourglass.pojo;

/**
 * Gson bean for the challenge check answer; success is true when the user has paid for the
 * challenge.
 */
public class ChallengeResponce {

    /**
     * Declared as Object, so Gson accepts any JSON type here (Boolean, Double or String); callers
     * must check the type before comparing.
     */
    private Object success;

    public Object getSuccess() {
        return success;
    }
}
