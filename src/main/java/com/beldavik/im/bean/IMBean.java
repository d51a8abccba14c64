/*
 * Mutable message record whose private fields are each exposed through a plain getter and setter
 * pair that neither checks nor converts values. Unset fields keep Java defaults, so string getters
 * can return null and numeric getters zero, unlike the order bean, whose getters replace null with
 * an empty string. Nothing is shared between instances, and no call order is required.
 */
package com.beldavik.im.bean;

/**
 * 消息实体
 */

public class IMBean {

    /**
     * code and st are the only long fields; every other numeric field is an int, so values beyond
     * the int range can only be held by these two.
     */
    private long code;
    private String k;
    private int ty;
    private int ft;
    private String c;
    private String s;
    private String t;
    private String rdc;
    private int mt;
    private String ext;
    /**
     * Stored as a plain string like the other fields; no parsing, encoding or expiry handling
     * happens in this class.
     */
    private String jwt;//token
    private String tog;
    private String fg;
    private int a;
    private int sty;
    private String reTy;
    private String rds;
    private long st;
    private String f;
    private int at;
    private int p;
    private int tz;
    private int cct;


    /**
     * Getters return the field exactly as stored, with no null substitution, so callers reading
     * string fields must handle null themselves.
     */
    public int getA() {
        return a;
    }

    public int getAt() {
        return at;
    }

    public String getC() {
        return c;
    }

    public int getCct() {
        return cct;
    }

    public long getCode() {
        return code;
    }

    public String getExt() {
        return ext;
    }

    public String getF() {
        return f;
    }

    public String getFg() {
        return fg;
    }

    public int getFt() {
        return ft;
    }

    public String getJwt() {
        return jwt;
    }

    public String getK() {
        return k;
    }

    public int getMt() {
        return mt;
    }

    public int getP() {
        return p;
    }

    public String getRdc() {
        return rdc;
    }

    public String getRds() {
        return rds;
    }

    public String getReTy() {
        return reTy;
    }

    public String getS() {
        return s;
    }

    public long getSt() {
        return st;
    }

    public int getSty() {
        return sty;
    }

    public String getT() {
        return t;
    }

    public String getTog() {
        return tog;
    }

    public int getTy() {
        return ty;
    }

    public int getTz() {
        return tz;
    }

    /**
     * Setters overwrite without any check; passing null clears a string field and no change
     * notification is raised.
     */
    public void setA(int a) {
        this.a = a;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    /**
     * Takes a long, so an int argument widens without loss.
     */
    public void setCode(long code) {
        this.code = code;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setFg(String fg) {
        this.fg = fg;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setRdc(String rdc) {
        this.rdc = rdc;
    }

    public void setRds(String rds) {
        this.rds = rds;
    }

    public void setReTy(String reTy) {
        this.reTy = reTy;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public void setSty(int sty) {
        this.sty = sty;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTog(String tog) {
        this.tog = tog;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    public void setTz(int tz) {
        this.tz = tz;
    }
}
