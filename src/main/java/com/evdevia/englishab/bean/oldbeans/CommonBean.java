/*
 * Collects the shared request parameters through setters only. toString serializes the current
 * field values with Gson, so the JSON keys are the field names exactly as written, and unset
 * fields are omitted because default Gson skips nulls.
 */
package com.evdevia.englishab.bean.oldbeans;

import com.google.gson.Gson;

/**
 * The common parameters handed to H5 pages; toString() gives them as JSON.
 */
public class CommonBean {
    private String c_id;
    private String d_id;
    private String utdid;
    private String p;
    /**
     * Field names become JSON keys, so renaming a field changes the key the receiving page sees,
     * spelling included. For example, setting only token yields one key, token.
     */
    private String timestemp;
    private String from;
    private String location;
    private String d_bd;
    private String d_ml;
    private String u_id;
    private String token;
    private String ver;

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setD_bd(String d_bd) {
        this.d_bd = d_bd;
    }

    public void setD_ml(String d_ml) {
        this.d_ml = d_ml;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
