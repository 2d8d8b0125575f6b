package zenromex.com.hourglass.model.Nutrition;

/**
 * Gson bean for the nutrition provider's token answer {"accessToken":{"id":..,"userId":..}}.
 */
public class NutritionTokenResponse {

    /**
     * Gson leaves this null when the answer has no accessToken, so check it before calling getId.
     */
    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * The access token; its id is the token the nutrition pages take as authToken.
     */
    public static class AccessToken {

        private String id;

        public String getId() {
            return id;
        }
    }
}
