/*
 * Pairs a timestamp key with the path of a progress picture, both stored as plain text with no
 * format checks.
 */
package zenromex.com.hourglass.pojo;

public class ProgressPicBean {

    private String keyTimeStamp;
    private String progressPicPath;


    public String getKeyTimeStamp() {
        return keyTimeStamp;
    }

    public void setKeyTimeStamp(String keyTimeStamp) {
        this.keyTimeStamp = keyTimeStamp;
    }

    public String getProgressPicPath() {
        return progressPicPath;
    }

    public void setProgressPicPath(String progressPicPath) {
        this.progressPicPath = progressPicPath;
    }
}
