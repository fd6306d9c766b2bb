/*
 * Carries the outcome of one web-service call: a status string, an optional message, a timestamp
 * string and the parsed JSON reply. It is filled through setters or the three-argument
 * constructor, and any field never set stays null.
 */
package info.androidhive.navigationdrawer.webservice;

import org.json.JSONObject;

public class CombineDataSet {
    String status,message,datetime;
    JSONObject josnObj;

    public String getDatetime () {
        return datetime;
    }

    public void setDatetime (String datetime) {
        this.datetime = datetime;
    }

    public String getMessage () {
        return message;
    }

    public void setMessage (String message) {
        this.message = message;
    }

    public JSONObject getJosnObj () {
        return josnObj;
    }

    public void setJosnObj (JSONObject josnObj) {
        this.josnObj = josnObj;
    }

    public CombineDataSet() {
    }

    /**
     * Leaves datetime null; it can only be filled later through setDatetime.
     */
    public CombineDataSet(String status, String message, JSONObject josnObj) {
        this.status = status;
        this.message = message;
        this.josnObj = josnObj;
    }

    public String getStatus () {
        return status;
    }

    public void setStatus (String status) {
        this.status = status;
    }
}
