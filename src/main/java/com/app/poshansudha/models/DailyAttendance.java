/*
 * Holds one attendance row, the child's name and an id, both as strings. It is Serializable, so it
 * can be passed in a Bundle or Intent extra.
 */
package com.app.poshansudha.models;

import java.io.Serializable;

public class DailyAttendance implements Serializable {

    private String child_name;
    private String id;

    public DailyAttendance(String child_name, String id) {
        this.child_name = child_name;
        this.id = id;
    }

    /**
     * Leaves both fields null until the setters fill them.
     */
    public DailyAttendance() {

    }


    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
