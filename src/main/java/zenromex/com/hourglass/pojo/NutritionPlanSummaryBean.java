package zenromex.com.hourglass.pojo;

/**
 * One page of a nutrition plan's summary: a header and its HTML content.
 */
public class NutritionPlanSummaryBean {

    private String header;
    /**
     * HTML markup: shown as plain text, its tags appear literally.
     */
    private String content;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
