package zenromex.com.hourglass.pojo;

/**
 * One row of a nutrition plan's detail list: the summary or a week, with its id, header and
 * sub-header.
 */
public class NutritionPlanDetailBean {

    private String id;
    private String header;
    private String subHeader;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }
}
