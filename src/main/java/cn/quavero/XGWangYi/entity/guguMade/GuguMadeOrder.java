/*
 * Carries one order's data as private fields, each with a plain getter and setter, and nothing
 * else: no explicit constructor, no validation, no equals or hashCode. Setters store what they are
 * given, including null, and getters return it unchanged. All dates and times are kept as strings
 * exactly as supplied, so no format is checked or parsed here. The numeric fields are ints that
 * read 0 until set.
 */
package cn.quavero.XGWangYi.entity.guguMade;

public class GuguMadeOrder {

    /**
     * colorType is an int, while productColor is a separate string field. The two are set
     * independently and nothing here keeps them in step.
     */
    private int colorType;
    /**
     * completeTime, confirmTime, createTime, estimateTime, orderedTime and productedTime are
     * free-form strings, so comparing or sorting them requires the caller to parse them first.
     */
    private String completeTime;
    private String confirmTime;
    private String consignee;
    private String contactNumber;
    private String createTime;
    private String createUserId;
    private String deliveryAddress;
    private String deviceBarCode;
    private String estimateTime;
    private String flag;
    /**
     * Capitalised, unlike the other fields; getId and setId are its only accessors. It reads 0
     * until set.
     */
    private int Id;
    private String laserPicture;
    private String orderFrom;
    private String orderId;
    private String orderedTime;
    private String ordererNumber;
    private String productColor;
    /**
     * The production status is a string rather than an enum, so any value is accepted.
     */
    private String productedStatus;
    private String productedTime;
    /**
     * queueCount and sortCode default to 0. No range is enforced, so negative values are stored as
     * given.
     */
    private int queueCount;
    private String remark;
    private int sortCode;
    private int type;
    private String userId;
    /**
     * Both video address fields are plain strings with no format check.
     */
    private String videoLiveUrl;
    private String videoReplayUrl;

    public int getColorType() {
        return colorType;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeviceBarCode() {
        return deviceBarCode;
    }

    public String getEstimateTime() {
        return estimateTime;
    }

    public String getFlag() {
        return flag;
    }

    public int getId() {
        return Id;
    }

    public String getLaserPicture() {
        return laserPicture;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderedTime() {
        return orderedTime;
    }

    public String getOrdererNumber() {
        return ordererNumber;
    }

    public String getProductColor() {
        return productColor;
    }

    public String getProductedStatus() {
        return productedStatus;
    }

    public String getProductedTime() {
        return productedTime;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public String getRemark() {
        return remark;
    }

    public int getSortCode() {
        return sortCode;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoLiveUrl() {
        return videoLiveUrl;
    }

    public String getVideoReplayUrl() {
        return videoReplayUrl;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeviceBarCode(String deviceBarCode) {
        this.deviceBarCode = deviceBarCode;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The parameter shadows the field named Id, so the this qualifier is what makes the assignment
     * reach the field.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public void setLaserPicture(String laserPicture) {
        this.laserPicture = laserPicture;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderedTime(String orderedTime) {
        this.orderedTime = orderedTime;
    }

    public void setOrdererNumber(String ordererNumber) {
        this.ordererNumber = ordererNumber;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public void setProductedStatus(String productedStatus) {
        this.productedStatus = productedStatus;
    }

    public void setProductedTime(String productedTime) {
        this.productedTime = productedTime;
    }

    public void setQueueCount(int queueCount) {
        this.queueCount = queueCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSortCode(int sortCode) {
        this.sortCode = sortCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoLiveUrl(String videoLiveUrl) {
        this.videoLiveUrl = videoLiveUrl;
    }

    public void setVideoReplayUrl(String videoReplayUrl) {
        this.videoReplayUrl = videoReplayUrl;
    }
}
