/*
 * Holds one record made of the string fields idprod, idpel, nama, bulan, totag and ket, which are
 * given to the constructor, plus chek, with a getter and a setter for each field and no
 * validation.
 */
package com.example.lenovo.tektayapoint;

public class data {
    private String idprod;
    private String idpel;
    private String nama;
    private String bulan;
    private String totag;
    private String ket;
    private String chek;



    /**
     * Takes six values; chek gets a value only through setChek.
     */
    public data(String idprod,String idpel,String nama,String bulan,String totag,String ket){
        this.idprod=idprod;
        this.idpel=idpel;
        this.nama=nama;
        this.bulan=bulan;
        this.totag=totag;
        this.ket=ket;
        this.chek=chek;
    }
    public String getIdprod(){
        return idprod;
    }

    public void setIdprod(String idprod){
        this.idprod=idprod;

    }
    public String getIdpel(){
        return idpel;
    }
    public void setIdpel(String idpel){
        this.idpel=idpel;

    }
    public String getNama(){
        return nama;
    }
    public void setNama(String nama){
        this.nama=nama;

    }
    public String getBulan(){
        return bulan;
    }
    public void setBulan(String bulan){
        this.bulan=bulan;
    }
    public String getTotag(){
        return totag;
    }
    public void setTotag(String totag){
        this.totag=totag;
    }
    /**
     * The accessors for ket and chek use the lowercase names getket, setket and getchek, while
     * chek's setter is setChek, so callers must match these exact spellings.
     */
    public String getket(){
        return ket;
    }
    public void setket(String ket){
        this.ket=ket;
    }

    public String getchek(){
        return chek;
    }
    public void setChek(String chek){
        this.chek=chek;
    }


}
