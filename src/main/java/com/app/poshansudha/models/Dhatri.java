/*
 * Holds one list row for a beneficiary: serial number, child name, delivery date, id and status,
 * all as strings. It is Serializable, so it can be passed in a Bundle or Intent extra. Values are
 * stored exactly as given, with no date parsing or checks.
 */
package com.app.poshansudha.models;

import java.io.Serializable;

public class Dhatri implements Serializable {

   private String _srNo;
    private String _childName;
    private String _deliveryDate;
    private String _ID;
    private String _status;


    /**
     * The arguments must come in the order serial number, name, delivery date, id, status; because
     * every one is a String, a wrong order still compiles.
     */
    public Dhatri(String _srNo, String _childName, String _deliveryDate,String ID,String Status) {
        this._srNo = _srNo;
        this._childName = _childName;
        this._deliveryDate = _deliveryDate;
        _ID = ID;
        this._status=Status;


    }

    public String get_srNo() {
        return _srNo;
    }

    public void set_srNo(String _srNo) {
        this._srNo = _srNo;
    }

    public String get_childName() {
        return _childName;
    }

    public void set_childName(String _childName) {
        this._childName = _childName;
    }

    public String get_deliveryDate() {
        return _deliveryDate;
    }

    public void set_deliveryDate(String _deliveryDate) {
        this._deliveryDate = _deliveryDate;
    }

    public String get_ID() {
        return _ID;
    }

    public void set_ID(String _ID) {
        this._ID = _ID;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String status) {
        this._status = status;
    }
}
