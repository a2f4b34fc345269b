/*
 * Holds nine string values for one record, set through the constructor and each exposed by a plain
 * getter and setter, with no checks or conversion.
 */
package com.example.lenovo.tektayapoint;

public class kontendana {
    private String dbit2, dbit4, dbit11, dbit60, dbit46, dbit62,dbit63,denom,idpel;
    /**
     * The parameter order differs from the field declaration order. Callers pass the dbit46 value
     * fourth and the dbit60 value fifth, with denom and idpel last; swapping two arguments
     * silently stores each value in the other field.
     */
    public kontendana(String mbit2, String mbit4, String mbit11, String mbit46, String mbit60,String mbit62,String mbit63,String mdenom,String midpel) {
        this.dbit2 = mbit2;
        this.dbit4 = mbit4;
        this.dbit11 = mbit11;
        this.dbit60 = mbit60;
        this.dbit62 = mbit62;
        this.dbit63 = mbit63;
        this.dbit46 = mbit46;
        this.denom = mdenom;
        this.idpel=midpel;
    }

    public String getDbit2() {
        return dbit2;
    }
    public void setDbit2(String dbit2) {
        this.dbit2 = dbit2;
    }
    public String getDbit4() {
        return dbit4;
    }
    public void setDbit4(String dbit4) {
        this.dbit4 = dbit4;
    }
    public String getDbit11() {
        return dbit11;
    }
    public void setDbit11(String dbit11) {
        this.dbit11 = dbit11;
    }
    public String getDbit60() {
        return dbit60;
    }
    public void setDbit60(String dbit60) {
        this.dbit60 = dbit60;
    }
    public String getDbit62() {
        return dbit62;
    }
    public void setDbit62(String dbit62) {
        this.dbit62 = dbit62;
    }
    public String getDbit63() {
        return dbit63;
    }
    public void setDbit63(String dbit63) {
        this.dbit63 = dbit63;
    }
    public String getDbit46() {
        return dbit46;
    }
    public void setDbit46(String dbit46) {
        this.dbit46 = dbit46;
    }
    public String getDenom() {
        return denom;
    }
    public void setDenom(String denom) {
        this.denom = denom;
    }
    public String getIdpel() {
        return idpel;
    }
    public void setIdpel(String idpel) {
        this.idpel = idpel;
    }
}
