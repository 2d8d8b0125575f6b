package zenromex.com.hourglass.pojo;

import java.io.Serializable;

/**
 * One page of a nutrition week's details: a title and its HTML data, null when the week has none.
 */
public class WeekDetailBean implements Serializable {

    /**
     * Serializable holds only while every field is serializable, so new fields must be
     * serializable or transient.
     */
    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
