/*
 * Stores one delivery address: the recipient, phone, QQ, country, province, city, county and
 * street detail, plus two ids, a creation time, a default marker and a flag. The constructor takes
 * the recipient and location strings. ID, addressId, createTime, isDefault and flag keep their
 * zero, null or false defaults until their setters fill them. Nothing here checks that province,
 * city and county belong together, so callers must keep them consistent.
 */
package cn.quavero.XGWangYi.entity.coin;

import cn.quavero.gtx.data.BaseData;

public class ReceiverAddress extends BaseData {

    /**
     * Separate from addressId; each has its own getter and setter, and both default to 0.
     */
    int ID;

    int addressId;

    /**
     * 收件人
     */
    String consignee;

    /**
     * 收件人电话
     */
    String contactNumber;

    /**
     * 收件人QQ
     */
    String QQ;

    /**
     * 国家
     */
    String country;

    /**
     *  所在省份
     */
    String province;

    /**
     *  所在城市
     */
    String city;

    /**
     * 所在地区
     */
    String counties;

    /**
     * 详细地址
     */
    String detailedAddress;

    /**
     * Kept as a String; this class neither parses nor formats it.
     */
    String createTime;

    /**
     * Exposed through isDefault and setDefault, and false until set.
     */
    boolean isDefault;

    /**
     * No meaning is given to this value here; it is only read and written through isFlag and
     * setFlag.
     */
    boolean flag;

    /**
     * The arguments are stored exactly as passed, with no trimming or null checks.
     */
    public ReceiverAddress(String consignee, String contactNumber, String QQ, String province, String city, String counties, String detailedAddress) {
        this.consignee = consignee;
        this.contactNumber = contactNumber;
        this.QQ = QQ;
        this.country = country;
        this.province = province;
        this.city = city;
        this.counties = counties;
        this.detailedAddress = detailedAddress;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getCity() {
        return city;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCounties() {
        return counties;
    }

    public String getCountry() {
        return country;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public int getID() {
        return ID;
    }

    public String getProvince() {
        return province;
    }

    public String getQQ() {
        return QQ;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCounties(String counties) {
        this.counties = counties;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }
}
