/*
 * Mutable holder for one workout entry: its label, time, image link, day ID, circuit label,
 * description, completion date, status, a count and a list of BodyTypeBean. Each field has a plain
 * getter and setter that store the value as given, with no checks.
 */
package zenromex.com.hourglass.pojo;

import java.util.ArrayList;

public class NextWorkoutListBean {
    private String workoutLabel;
    private String workoutTime;
    private String workoutImageLink;
    private String workoutDayID;
    private String workoutCircuitLabel;
    private String workoutDescription;
    /**
     * The completion date is plain text, and nothing here parses it or checks its format.
     */
    private String CompleteDate;
    /**
     * Starts as the text "0" rather than null, so getStatus returns "0" until setStatus is called.
     */
    private String Status = "0";
    /**
     * Being a primitive int, the count reads 0 until set, never null.
     */
    private int workoutCount;
    /**
     * The setter keeps the caller's list itself and the getter hands back that same list, so
     * changes made through either are seen by both.
     */
    private ArrayList<BodyTypeBean> workoutBodyType;

    public String getStatus() {
        return Status;
    }

    /**
     * Any string is accepted, including null, which replaces the "0" default.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getCompleteDate() {
        return CompleteDate;
    }

    public void setCompleteDate(String completeDate) {
        CompleteDate = completeDate;
    }

    public String getWorkoutLabel() {
        return workoutLabel;
    }

    public void setWorkoutLabel(String workoutLabel) {
        this.workoutLabel = workoutLabel;
    }

    public String getWorkoutTime() {
        return workoutTime;
    }

    public void setWorkoutTime(String workoutTime) {
        this.workoutTime = workoutTime;
    }

    public String getWorkoutImageLink() {
        return workoutImageLink;
    }

    public void setWorkoutImageLink(String workoutImageLink) {
        this.workoutImageLink = workoutImageLink;
    }

    public String getWorkoutDayID() {
        return workoutDayID;
    }

    public void setWorkoutDayID(String workoutDayID) {
        this.workoutDayID = workoutDayID;
    }

    public String getWorkoutCircuitLabel() {
        return workoutCircuitLabel;
    }

    public void setWorkoutCircuitLabel(String workoutCircuitLabel) {
        this.workoutCircuitLabel = workoutCircuitLabel;
    }

    public ArrayList<BodyTypeBean> getWorkoutBodyType() {
        return workoutBodyType;
    }

    public void setWorkoutBodyType(ArrayList<BodyTypeBean> workoutBodyType) {
        this.workoutBodyType = workoutBodyType;
    }

    public int getWorkoutCount() {
        return workoutCount;
    }

    public void setWorkoutCount(int workoutCount) {
        this.workoutCount = workoutCount;
    }

    public String getWorkoutDescription() {
        return workoutDescription;
    }

    public void setWorkoutDescription(String workoutDescription) {
        this.workoutDescription = workoutDescription;
    }
}
