/*
 * Holds one contact row: id, child name and mobile number, all as text. SagarbhaContactFragment
 * fills it from the JSON keys col_id, col_child_name and col_mobile_number, in that order. It is
 * Serializable, so it can be passed in a Bundle or Intent extra.
 */
package com.app.poshansudha.models;

import java.io.Serializable;

public class UpdateContact implements Serializable {

    private String col_id, col_child_name, col_mobile_number;

    /**
     * The argument order must match the fragment's call: id, child name, mobile number.
     */
    public UpdateContact(String col_id, String col_child_name, String col_mobile_number) {
        this.col_id = col_id;
        this.col_child_name = col_child_name;
        this.col_mobile_number = col_mobile_number;
    }

    public String getCol_id() {
        return col_id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public String getCol_child_name() {
        return col_child_name;
    }

    public void setCol_child_name(String col_child_name) {
        this.col_child_name = col_child_name;
    }

    public String getCol_mobile_number() {
        return col_mobile_number;
    }

    public void setCol_mobile_number(String col_mobile_number) {
        this.col_mobile_number = col_mobile_number;
    }
}
