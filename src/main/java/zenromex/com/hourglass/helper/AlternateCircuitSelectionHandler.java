/*
 * Mutable holder for a circuit ID, two alternate circuit IDs and a flag for whether an alternate
 * was chosen. It has only getters and setters and does no checks, so every ID stays null until it
 * is set.
 */
package zenromex.com.hourglass.helper;

public class AlternateCircuitSelectionHandler {
    private String circuitID;
    private String AlternateCircuitID;
    private String secondAlternateCircuitID;
    private boolean isAlternateSelected;

    public String getCircuitID() {
        return circuitID;
    }

    public void setCircuitID(String circuitID) {
        this.circuitID = circuitID;
    }

    public String getAlternateCircuitID() {
        return AlternateCircuitID;
    }

    public void setAlternateCircuitID(String alternateCircuitID) {
        // The parameter name differs from the field only in letter case, so this assignment writes
        // the field without a this prefix.
        AlternateCircuitID = alternateCircuitID;
    }

    public boolean isAlternateSelected() {
        return isAlternateSelected;
    }

    public void setAlternateSelected(boolean alternateSelected) {
        isAlternateSelected = alternateSelected;
    }

    public String getSecondAlternateCircuitID() {
        return secondAlternateCircuitID;
    }

    public void setSecondAlternateCircuitID(String secondAlternateCircuitID) {
        this.secondAlternateCircuitID = secondAlternateCircuitID;
    }
}
