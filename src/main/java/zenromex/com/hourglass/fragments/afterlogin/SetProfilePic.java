package zenromex.com.hourglass.fragments.afterlogin;

/**
 * EventBus event posted by SetupProfileFragment once a new profile picture is on the server;
 * UserProfileFragment shows the picture from its URL.
 */
public class SetProfilePic {

    /**
     * Set only in the constructor. The event carries nothing but this URL, passed on as given.
     */
    private final String imageUrl;

    public SetProfilePic(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
