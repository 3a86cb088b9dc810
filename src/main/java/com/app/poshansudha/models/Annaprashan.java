/*
 * Holds one child's record: two integer ids, the child's name, the complementary feeding date and
 * the gender. The constructor sets all five fields, and each field has a plain getter and setter.
 * It implements Serializable, so instances can travel inside a Bundle or Intent extra. The feeding
 * date stays a string with no parsing or checks.
 */
package com.app.poshansudha.models;

import java.io.Serializable;

public class Annaprashan implements Serializable {

    private int colMId;
    private int colId;
    private String child_name;
    private String complimentryfeeding_date;
    private String child_gender;



    /**
     * The two ints come first, in the order colMId then colId, followed by name, date and gender;
     * swapping the two ints would not be caught by the compiler.
     */
    public Annaprashan(int colMId, int colId, String child_name, String complimentryfeeding_date, String child_gender) {
        this.colMId = colMId;
        this.colId = colId;
        this.child_name = child_name;
        this.complimentryfeeding_date = complimentryfeeding_date;
        this.child_gender = child_gender;
    }

    public int getColMId() {
        return colMId;
    }

    public void setColMId(int colMId) {
        this.colMId = colMId;
    }

    public int getColId() {
        return colId;
    }

    public void setColId(int colId) {
        this.colId = colId;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getComplimentryfeeding_date() {
        return complimentryfeeding_date;
    }

    public void setComplimentryfeeding_date(String complimentryfeeding_date) {
        this.complimentryfeeding_date = complimentryfeeding_date;
    }

    public String getChild_gender() {
        return child_gender;
    }

    public void setChild_gender(String child_gender) {
        this.child_gender = child_gender;
    }
}
