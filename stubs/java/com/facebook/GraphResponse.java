// Stand-in for the Facebook Android SDK (com.facebook): the answer of a Graph API request.
package com.facebook;

import org.json.JSONObject;

/** JSON answer of a Graph request, or its error message. */
public class GraphResponse {
    private final JSONObject graphObject;
    /**
     * Only a message in this stub; the real class gives a FacebookRequestError.
     */
    private final String errorMessage;

    GraphResponse(JSONObject graphObject, String errorMessage) {
        this.graphObject = graphObject;
        this.errorMessage = errorMessage;
    }

    /** The answered object, or null on error. */
    public JSONObject getJSONObject() {
        return graphObject;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: " + (errorMessage == null ? 200 : 400)
                + ", graphObject: " + graphObject + ", error: " + errorMessage + "}";
    }
}
