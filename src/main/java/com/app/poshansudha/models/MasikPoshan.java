/*
 * Holds one monthly-list row as seven strings. The constructor takes them in a fixed order, and
 * each getter returns its field as stored, so weight, height and Hb stay text and are neither
 * parsed nor checked here.
 */
package com.app.poshansudha.models;

/**
 * One row of the monthly nutrition list: the woman and her latest weight, height and Hb.
 */
public class MasikPoshan {

    private String sr_no;
    private String child_name;
    private String weight;
    private String height;
    private String hb;
    private String col_id;
    private String status;

    /**
     * All seven parameters are Strings and positional, so two swapped arguments still compile;
     * callers must pass them in the declared field order.
     */
    public MasikPoshan(String sr_no, String child_name, String weight, String height, String hb, String col_id, String status) {
        this.sr_no = sr_no;
        this.child_name = child_name;
        this.weight = weight;
        this.height = height;
        this.hb = hb;
        this.col_id = col_id;
        this.status = status;
    }

    public String getSr_no() {
        return sr_no;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getHb() {
        return hb;
    }

    public String getCol_id() {
        return col_id;
    }

    public String getStatus() {
        return status;
    }
}
