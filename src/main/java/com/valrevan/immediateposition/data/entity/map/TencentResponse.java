/*
 * Top of a Tencent address reply: status, message and result data.
 */
package com.valrevan.immediateposition.data.entity.map;

/**
 * 腾讯地址返回实体类
 */
public class TencentResponse {
    public String status;
    public String message;
    public TencentResponseData result;
}
