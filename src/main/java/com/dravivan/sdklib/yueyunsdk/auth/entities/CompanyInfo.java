/*
 * Holds a staff member's numeric staffid together with company name and shop info strings, with
 * plain getters, setters and a toString listing all three fields.
 */
package com.dravivan.sdklib.yueyunsdk.auth.entities;

public class CompanyInfo {

    /**
     * Primitive int, so an unset staffid reads as 0 rather than null.
     */
    private int staffid;
    private String companyName;
    private String shopInfo;


    public String getCompanyName() {
        return companyName;
    }

    public String getShopInfo() {
        return shopInfo;
    }

    public int getStaffid() {
        return staffid;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setShopInfo(String shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setStaffid(int staffid) {
        this.staffid = staffid;
    }

    @Override
    public String toString() {
        return "CompanyInfo{" +
                "staffid=" + staffid +
                ", companyName='" + companyName + '\'' +
                ", shopInfo='" + shopInfo + '\'' +
                '}';
    }
}
