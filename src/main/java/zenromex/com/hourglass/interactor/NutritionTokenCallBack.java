package zenromex.com.hourglass.interactor;

/**
 * Answer of a request for the nutrition provider's token: the token, or an error message.
 */
public interface NutritionTokenCallBack {

    /**
     * token is the access token id, the value the nutrition pages take as authToken.
     */
    void onToken(String token);

    void onTokenError(String message);
}
