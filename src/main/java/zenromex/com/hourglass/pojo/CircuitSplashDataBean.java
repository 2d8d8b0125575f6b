/*
 * Mutable holder for three text values of a circuit: an ID, a name and a time, each with a plain
 * getter and setter and no checks.
 */
package zenromex.com.hourglass.pojo;

public class CircuitSplashDataBean {
    private String circuitID;
    private  String circuitName;
    /**
     * The time is kept as a String, and nothing here parses or validates it.
     */
    private  String circuitTime;

    public String getCircuitID() {
        return circuitID;
    }

    public void setCircuitID(String circuitID) {
        this.circuitID = circuitID;
    }

    public String getCircuitName() {
        return circuitName;
    }

    public void setCircuitName(String circuitName) {
        this.circuitName = circuitName;
    }

    public String getCircuitTime() {
        return circuitTime;
    }

    public void setCircuitTime(String circuitTime) {
        this.circuitTime = circuitTime;
    }
}
