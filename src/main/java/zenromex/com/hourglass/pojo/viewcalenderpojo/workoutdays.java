package zenromex.com.hourglass.pojo.viewcalenderpojo;

import java.util.ArrayList;

/**
 * One day of a sub-plan as the plan content gives it: its label, description and workout.
 */
public class workoutdays {
    private String label;
    private String description;
    private Workout workout;

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public Workout getWorkout() {
        return workout;
    }

    /**
     * The day's workout: its time in seconds, body types and circuits.
     */
    public static class Workout {
        /**
         * Seconds kept as the JSON string, so parse it before any arithmetic.
         */
        private String time;
        /**
         * There is no SerializedName, so the field name must match the JSON key body_types.
         * Renaming it breaks the mapping.
         */
        private ArrayList<BodyTypes> body_types;

        public String getTime() {
            return time;
        }

        public ArrayList<BodyTypes> getBody_types() {
            return body_types;
        }

        /**
         * A body type the workout trains.
         */
        public static class BodyTypes {
            private String label;

            public String getLabel() {
                return label;
            }
        }

        /**
         * A circuit of the workout, with its exercises.
         */
        public static class Children {

            /**
             * An exercise of the circuit.
             */
            public static class WorkoutChild {
            }
        }
    }
}
