/*
 * Holds one workout day as nine String properties with plain getters and setters, one per column
 * of the userWorkoutDay table created by DatabaseHelper. The table's WeekDay column appears here
 * as Weekday.
 */
package zenromex.com.hourglass.database.pojo;

public class WorkoutDaysBean {
    private String ID ;
    private String Label ;
    private String Description ;
    /**
     * Week and Weekday back INTEGER columns but are strings here, so "3" must be parsed before any
     * arithmetic.
     */
    private String Week ;
    private String Weekday ;
    private String WorkoutIDArray ;
    /**
     * PlanID is free text; nothing here checks that it names an existing plan.
     */
    private String PlanID ;
    /**
     * IsFavourite is a TEXT column and is kept as given, with no conversion to a boolean.
     */
    private String IsFavourite ;
    private String FavouriteDate ;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public String getWeekday() {
        return Weekday;
    }

    public void setWeekday(String weekday) {
        Weekday = weekday;
    }

    public String getWorkoutIDArray() {
        return WorkoutIDArray;
    }

    public void setWorkoutIDArray(String workoutIDArray) {
        WorkoutIDArray = workoutIDArray;
    }

    public String getPlanID() {
        return PlanID;
    }

    public void setPlanID(String planID) {
        PlanID = planID;
    }

    public String getIsFavourite() {
        return IsFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        IsFavourite = isFavourite;
    }

    public String getFavouriteDate() {
        return FavouriteDate;
    }

    public void setFavouriteDate(String favouriteDate) {
        FavouriteDate = favouriteDate;
    }
}
