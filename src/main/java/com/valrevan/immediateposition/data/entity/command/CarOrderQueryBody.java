/*
 * Query body for fetching command send records, serialized by Gson with each field's JSON name
 * fixed by @SerializedName. The list setters copy their input into a fresh ArrayList, while the
 * clear methods empty and then null the list so that Gson leaves the key out. Optional filters
 * such as sendType are boxed so that a null value is omitted too.
 */
package com.valrevan.immediateposition.data.entity.command;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarOrderQueryBody implements Serializable {

    /**
     * carId : 指令的车辆ID
     * startDate : 开始时间
     * endDate : 结束时间
     * sendType : 发送类型6:网络，22:短信，26:蓝牙
     * state : 发送状态:0：等待发送 1:正常发送 2:移除
     * pageIndex : 页码
     * pageSize : 每页尺寸
     * <p>
     * search：条件查询的内容，使用车牌号码或者IMEI进行搜索
     */

    @SerializedName("carId")
    private String carId;//查询指令的车辆ID
    @SerializedName("startDate")
    private String startDate;//查询指令发送的开始时间
    @SerializedName("endDate")
    private String endDate;//查询指令发送的结束时间
    /**
     * Boxed Integer, so an unset type can be null and left out of the JSON instead of being sent
     * as 0.
     */
    @SerializedName("sendType")
    private Integer sendType;//6:网络 22:短信 26:蓝牙
    @SerializedName("stateList")
    private List<Integer> stateList;//查询指令的状态列表
    @SerializedName("pageIndex")
    private int pageIndex;//查询的页码值
    @SerializedName("pageSize")
    private int pageSize;//查询每页要显示的数量

    @SerializedName("search")
    private String search;//IMEI或车牌号

    @SerializedName("orderTypeList")
    private List<Integer> orderTypeList;//指令类型

    /**
     * Empties the list before dropping it, so a list obtained earlier from getOrderTypeList is
     * emptied as well.
     */
    public void clearOrderTypeList(){
        if(orderTypeList != null){
            orderTypeList.clear();
            orderTypeList = null;
        }
    }

    public void clearStateList(){
        if(stateList != null){
            stateList.clear();
            stateList = null;
        }
    }


    public String getCarId() {
        return carId;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<Integer> getOrderTypeList() {
        return orderTypeList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSearch() {
        return search;
    }

    public Integer getSendType() {
        return sendType;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<Integer> getStateList() {
        return stateList;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Always leaves a new list, even for null or empty input: setOrderTypeList(null) yields [] and
     * is sent as an empty array, whereas clearOrderTypeList removes the key.
     */
    public void setOrderTypeList(List<Integer> orderTypeList) {
        this.orderTypeList = new ArrayList<>();
        if(orderTypeList != null && orderTypeList.size()!= 0){
            for (Integer orderType:orderTypeList) {
                this.orderTypeList.add(orderType);
            }
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Same copy rule as setOrderTypeList, so later changes to the caller's list do not reach this
     * body.
     */
    public void setStateList(List<Integer> stateList) {
        this.stateList = new ArrayList<>();
        if(stateList != null && stateList.size()!= 0){
            for(Integer state:stateList){
                this.stateList.add(state);
            }
        }
    }

    public String toJson(Object obj, int i) {
        GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES);
        return gsonBuilder.create().toJson(obj);
    }
}
