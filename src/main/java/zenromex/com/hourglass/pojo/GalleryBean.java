package zenromex.com.hourglass.pojo;

/**
 * A picture found in the local media folder, by its file path.
 */
public class GalleryBean {

    private String path;

    public void setPath(String path) {
        this.path = path;
    }
}
