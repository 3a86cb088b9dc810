/*
 * Holds one list row for a beneficiary: serial number, name, LMP date, EDD date, id and status,
 * all kept as strings. It is Serializable, so it can be passed in a Bundle or Intent extra. No
 * dates are parsed or checked.
 */
package com.app.poshansudha.models;

import java.io.Serializable;

public class Sagarbha implements Serializable {

    private String _srNo;
    private String _beneficiaryName;
    private String _lmpDate;
    private String _eddDate;
    private String _ID;
    private String _status;

    /**
     * The order is serial number, name, LMP, EDD, id, status; the fourth argument is stored as
     * _eddDate, and because all six are Strings a wrong order still compiles.
     */
    public Sagarbha(String _srNo, String _BeneficiaryName, String _lmpDate, String _eddNuo,String ID,String Status) {
        this._srNo = _srNo;
        this._beneficiaryName = _BeneficiaryName;
        this._lmpDate = _lmpDate;
        this._eddDate = _eddNuo;
        _ID = ID;
        this._status=Status;


    }

    /**
     * Unlike the other accessors, the status getter and setter have no underscore in their names.
     */
    public String getStatus() {
        return _status;
    }

    public void setStatus(String _status) {
        this._status = _status;
    }

    public String get_ID() {
        return _ID;
    }

    public void set_ID(String _ID) {
        this._ID = _ID;
    }

    public String get_srNo() {
        return _srNo;
    }

    public void set_srNo(String _srNo) {
        this._srNo = _srNo;
    }

    public String get_beneficiaryName() {
        return _beneficiaryName;
    }

    public void set_beneficiaryName(String _BeneficiaryName) {
        this._beneficiaryName = _BeneficiaryName;
    }

    public String get_lmpDate() {
        return _lmpDate;
    }

    public void set_lmpDate(String _lmpDate) {
        this._lmpDate = _lmpDate;
    }

    public String get_eddDate() {
        return _eddDate;
    }

    public void set_eddDate(String _eddNuo) {
        this._eddDate = _eddNuo;
    }
}
