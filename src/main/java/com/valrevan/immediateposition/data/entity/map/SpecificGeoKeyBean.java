/*
 * Models a reply that lists geocoding key records: an int ret code, 200 in the sample, and a list
 * of DataBean entries. Each DataBean is one key record with its key text, id, platform and client
 * codes, amount, period type, remark and stop flag. All fields are private with plain getters and
 * setters. Neither class has a toString, so printing one shows only the default Object form.
 */
package com.valrevan.immediateposition.data.entity.map;

import java.util.List;

public class SpecificGeoKeyBean {

    /**
     * data : [{"addTime":"2018-08-28 19:34:44","addressParsePlatform":1,"amount":4999615,"clientType":22,"custom":false,"geoKey":"<GEO_KEY>","geoKeyId":21,"name":"J1:22019-M8800 V1.6.0 OK","periodType":3,"platformCode":3,"remark":"ipad1","stop":false},{"addTime":"2018-10-15 17:50:26","addressParsePlatform":1,"amount":654178,"clientType":22,"custom":false,"geoKey":"<GEO_KEY>","geoKeyId":33,"name":"基站地址申请 V1.9.5 OK","periodType":3,"platformCode":3,"remark":"","stop":true},{"addTime":"2018-08-24 18:21:54","addressParsePlatform":1,"amount":4986407,"clientType":41,"custom":false,"geoKey":"<GEO_KEY>","geoKeyId":11,"name":"41011-ipad2 OK","periodType":3,"platformCode":3,"remark":"ipad2","stop":false},{"addTime":"2018-08-24 18:24:21","addressParsePlatform":1,"amount":4996872,"clientType":41,"custom":false,"geoKey":"<GEO_KEY>","geoKeyId":31,"name":"41011-ipad2 OK","periodType":3,"platformCode":3,"remark":"ipad2","stop":false},{"addTime":"2018-08-26 20:26:11","addressParsePlatform":1,"amount":49595019,"clientType":22,"custom":false,"geoKey":"<GEO_KEY>","geoKeyId":25,"name":"M8800:22025-ipad2","periodType":3,"platformCode":3,"remark":"ipad2","stop":false},{"addTime":"2018-10-15 17:53:56","addressParsePlatform":1,"amount":631906,"clientType":22,"custom":false,"geoKey":"<GEO_KEY>","geoKeyId":39,"name":"回放精确位置:22039-ipad V1.9.5 OK","periodType":3,"platformCode":3,"remark":"","stop":true},{"addTime":"2018-08-24 18:22:57","addressParsePlatform":1,"amount":49749509,"clientType":41,"custom":false,"geoKey":"<GEO_KEY>","geoKeyId":19,"name":"41011-ipad2 OK","periodType":3,"platformCode":3,"remark":"ipad2","stop":false},{"addTime":"2018-08-26 21:39:23","addressParsePlatform":1,"amount":4923729,"clientType":22,"custom":false,"geoKey":"<GEO_KEY>","geoKeyId":35,"name":"J2:22025-M8800 V1.6.0 OK","periodType":3,"platformCode":3,"remark":"ipad2","stop":false}]
     * ret : 200
     */

    private int ret;
    /**
     * Null until set; getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One key record. The sample list holds eight of them, two with stop true.
     */
    public static class DataBean {
        /**
         * addTime : 2018-08-28 19:34:44
         * addressParsePlatform : 1
         * amount : 4999615
         * clientType : 22
         * custom : false
         * geoKey : <GEO_KEY>
         * geoKeyId : 21
         * name : J1:22019-M8800 V1.6.0 OK
         * periodType : 3
         * platformCode : 3
         * remark : ipad1
         * stop : false
         */

        private String addTime;
        private int addressParsePlatform;
        /**
         * amount is an int, so it holds at most 2147483647. The largest sample value, 49749509,
         * fits with room to spare.
         */
        private int amount;
        /**
         * clientType and platformCode are bare int codes. The sample shows clientType 22 and 41,
         * and platformCode 3 in every entry.
         */
        private int clientType;
        private boolean custom;
        /**
         * The key text is taken as it comes in the reply; geoKeyId is a separate int id.
         */
        private String geoKey;
        private int geoKeyId;
        /**
         * name is free text, which in the sample includes version labels and separators such as
         * colons.
         */
        private String name;
        private int periodType;
        private int platformCode;
        private String remark;
        /**
         * stop is read through isStop. In the sample it is true for two entries, and both have an
         * empty remark.
         */
        private boolean stop;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getAddressParsePlatform() {
            return addressParsePlatform;
        }

        public void setAddressParsePlatform(int addressParsePlatform) {
            this.addressParsePlatform = addressParsePlatform;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getClientType() {
            return clientType;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        /**
         * The boolean getters use the is prefix (isCustom and isStop), while every other field
         * uses get.
         */
        public boolean isCustom() {
            return custom;
        }

        public void setCustom(boolean custom) {
            this.custom = custom;
        }

        public String getGeoKey() {
            return geoKey;
        }

        public void setGeoKey(String geoKey) {
            this.geoKey = geoKey;
        }

        public int getGeoKeyId() {
            return geoKeyId;
        }

        public void setGeoKeyId(int geoKeyId) {
            this.geoKeyId = geoKeyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPeriodType() {
            return periodType;
        }

        public void setPeriodType(int periodType) {
            this.periodType = periodType;
        }

        public int getPlatformCode() {
            return platformCode;
        }

        public void setPlatformCode(int platformCode) {
            this.platformCode = platformCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isStop() {
            return stop;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }
    }
}
