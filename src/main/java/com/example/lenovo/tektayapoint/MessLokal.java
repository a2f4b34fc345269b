/*
 * Holds 25 string fields and converts between them and one flat string in which each value is
 * followed by the separator literal tty558. CreateMess builds that string from its arguments
 * without touching the fields, and PecahMess splits such a string back into the fields by
 * position, so the two must keep the same order. The getters and setters named with B plus a
 * number each read or write one field.
 */
package com.example.lenovo.tektayapoint;

public class MessLokal {

    public String getMti() {
        return mti;
    }

    public void setMti(String mti) {
        this.mti = mti;
    }

    /**
     * getB2 and setB2 work on pan; each numbered accessor maps to exactly one named field, as its
     * body shows.
     */
    public String getB2() {
        return pan;
    }

    public void setB2(String pan) {
        this.pan = pan;
    }

    public String getB3() {
        return processingCode;
    }

    public void setB3(String processingCode) {
        this.processingCode = processingCode;
    }

    public String getB4() {
        return amount;
    }

    public void setB4(String amount) {
        this.amount = amount;
    }

    public String getB7() {
        return transmissionDateTime;
    }

    public void setB7(String transmissionDateTime) {
        this.transmissionDateTime = transmissionDateTime;
    }

    public String getB11() {
        return traceNumber;
    }

    public void setB11(String traceNumber) {
        this.traceNumber = traceNumber;
    }

    public String getB12() {
        return localTime;
    }

    public void setB12(String localTime) {
        this.localTime = localTime;
    }

    public String getB13() {
        return localDate;
    }

    public void setB13(String localDate) {
        this.localDate = localDate;
    }

    public String getB14() {
        return expiryDate;
    }

    public void setB14(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getB15() {
        return settlementDate;
    }

    public void setB15(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getB16() {
        return conversionDate;
    }

    public void setB16(String conversionDate) {
        this.conversionDate = conversionDate;
    }

    public String getB18() {
        return merchantType;
    }

    public void setB18(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getB32() {
        return acquiringInstitutionCode;
    }

    public void setB32(String acquiringInstitutionCode) {
        this.acquiringInstitutionCode = acquiringInstitutionCode;
    }

    public String getB33() {
        return forwardingInstitutionCode;
    }

    public void setB33(String forwardingInstitutionCode) {
        this.forwardingInstitutionCode = forwardingInstitutionCode;
    }

    public String getB39() {
        return responseCode;
    }

    public void setB39(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getB46() {
        return feeAmount;
    }

    public void setB46(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getB47() {
        return additionalAmounts;
    }

    public void setB47(String additionalAmounts) {
        this.additionalAmounts = additionalAmounts;
    }

    public String getB48() {
        return additionalData;
    }

    public void setB48(String additionalData) {
        this.additionalData = additionalData;
    }

    public String getB50() {
        return settlementCurrency;
    }

    public void setB50(String settlementCurrency) {
        this.settlementCurrency = settlementCurrency;
    }

    public String getB60() {
        return networkData;
    }

    public void setB60(String networkData) {
        this.networkData = networkData;
    }

    public String getB61() {
        return posData;
    }

    public void setB61(String posData) {
        this.posData = posData;
    }

    public String getB62() {
        return privateData;
    }

    public void setB62(String privateData) {
        this.privateData = privateData;
    }

    public String getB63() {
        return reservedData;
    }

    public void setB63(String reservedData) {
        this.reservedData = reservedData;
    }

    public String getB70() {
        return networkManagementCode;
    }

    public void setB70(String networkManagementCode) {
        this.networkManagementCode = networkManagementCode;
    }

    /**
     * getB59 and setB59 are declared after the B70 pair but work on nationalData, which sits at
     * position 19 in the message.
     */
    public String getB59() {
        return nationalData;
    }

    public void setB59(String nationalData) {
        this.nationalData = nationalData;
    }

    /**
     * Declared in the same order as message positions 0 to 24 used by CreateMess and PecahMess.
     */
    private String mti;
    private String pan;
    private String processingCode;
    private String amount;
    private String transmissionDateTime;
    private String traceNumber;
    private String localTime;
    private String localDate;
    private String expiryDate;
    private String settlementDate;
    private String conversionDate;
    private String merchantType;
    private String acquiringInstitutionCode;
    private String forwardingInstitutionCode;
    private String responseCode;
    private String feeAmount;
    private String additionalAmounts;
    private String additionalData;
    private String settlementCurrency;
    private String nationalData;
    private String networkData;
    private String posData;
    private String privateData;
    private String reservedData;
    private String networkManagementCode;



    /**
     * Parameter order differs from output order: networkData is the 20th parameter and
     * nationalData the last, but in the string nationalData comes right after settlementCurrency
     * and before networkData. Callers must therefore follow the parameter list, not the message
     * positions.
     */
    public String CreateMess(String mti, String pan, String processingCode, String amount, String transmissionDateTime, String traceNumber,String localTime,String localDate,String expiryDate,
                             String settlementDate,String conversionDate,String merchantType,String acquiringInstitutionCode,String forwardingInstitutionCode,String responseCode,
                             String feeAmount,String additionalAmounts,String additionalData,String settlementCurrency,String networkData,
                             String posData,String privateData,String reservedData,String networkManagementCode,String nationalData){

        // Every value, including the last, is followed by the separator, so 25 values give 25
        // separators. A null argument appears as the text null, and a value that contains the
        // separator shifts every later field when parsed. For example, arguments a, b and so on
        // give atty558btty558 and onward.
        String gmess = mti+"tty558"+pan+"tty558"+processingCode+"tty558"+amount+"tty558"+transmissionDateTime+"tty558"+traceNumber+"tty558"+localTime+"tty558"+localDate+"tty558"+
                expiryDate+"tty558"+settlementDate+"tty558"+conversionDate+"tty558"+merchantType+"tty558"+acquiringInstitutionCode+"tty558"+forwardingInstitutionCode+"tty558"+responseCode+"tty558"+
                feeAmount+"tty558"+additionalAmounts+"tty558"+additionalData+"tty558"+settlementCurrency+"tty558"+nationalData+"tty558"+networkData+"tty558"+posData+"tty558"+privateData+"tty558"+
                reservedData+"tty558"+networkManagementCode+"tty558";

        return gmess ;
    }

    public  void PecahMess(String Mess){

        // Limit -1 keeps empty pieces, so empty values stay at their positions and the trailing
        // separator adds a 26th empty element. A string with fewer than 24 separators yields fewer
        // than 25 pieces and throws ArrayIndexOutOfBoundsException below, and a null Mess throws
        // NullPointerException.
        String [] pec=Mess.split("tty558", -1);
        // Indices follow CreateMess's output order, so PecahMess(CreateMess(...)) puts each
        // argument back into the field of the same name, with a null argument coming back as the
        // string null.
        mti = pec[0];
        pan = pec[1];
        processingCode = pec[2];
        amount = pec[3];
        transmissionDateTime = pec[4];
        traceNumber = pec[5];
        localTime = pec[6];
        localDate = pec[7];
        expiryDate = pec[8];
        settlementDate = pec[9];
        conversionDate = pec[10];
        merchantType = pec[11];
        acquiringInstitutionCode = pec[12];
        forwardingInstitutionCode = pec[13];
        responseCode = pec[14];
        feeAmount = pec[15];
        additionalAmounts = pec[16];
        additionalData = pec[17];
        settlementCurrency = pec[18];
        nationalData = pec[19];
        networkData = pec[20];
        posData = pec[21];
        privateData = pec[22];
        reservedData = pec[23];
        networkManagementCode = pec[24];
    }
}
