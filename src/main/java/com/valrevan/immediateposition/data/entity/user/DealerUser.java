/*
 * Holds many public mutable fields, named around batch renewal, sales and transfer, and is used
 * either as separate instances or through one shared instance. The message constructor sets only
 * message; every other field keeps its Java default, except list, which starts as an empty
 * ArrayList.
 */
package com.valrevan.immediateposition.data.entity.user;

import java.util.ArrayList;
import java.util.List;

public class DealerUser {
    /**
     * Distinct from the int activityType below; the two names differ only in letter case.
     */
    public String ActivityType;
    /**
     * Starts as an empty ArrayList, so it is non-null after either constructor until reassigned.
     */
    public List<String> list = new ArrayList<>();
    public String message;
    public int activityType;
    public String batchRenewalImeis;
    public int batchRenewalUserId;
    public String batchSalesImeis;
    public int batchSalesUserId;
    public String lifeNumberTv;
    public String lifelongNumberTv;
    public String ordinaryNumberTv;
    public int renewalCardType;
    public String superiorCustomer;
    public String targetCustormName;
    public Long targetUserId;
    public Long transferRenewalPointId;
    public String userNameRenewal;
    public String userNameTransfer;
    public String yearNumberTv;
    public int pointHistoryType;
    public String batchTransferImeis;
    public String trackSwitch;
    public String playSwitch;
    public String userType;
    public boolean isCheckBoxEnable;
    public String transferCustomer;
    public int transferImportUserType;
    public String selectSuperiorLeadersId;
    public String transferRenewalPointName;
    public String transferTargetCustomer;
    //批量分配id
    public Long batchSalesLongId;
    public int batchTransferUserId;
    public String batchTransferCurrentName;
    public Long transferTargetCustomers;
    /**
     * Separate from transferCustomer above; the names differ only in case.
     */
    public String transfercustomer;
    public Long importUserId;
    public String batchRenewalUserName;
    public String userNameSales;
    public String userIds;
    public Long userId;
    public boolean isShowCheckbox;//显示复选框
    public boolean isShowDealerCheck;//显示勾选

    public boolean isHideSearch;//隐藏搜索框
    public boolean isDiss;

    public DealerUser(String message) {
        this.message = message;
    }
    public DealerUser() {
    }
    /**
     * Created eagerly when the class loads; instance() returns this same object on every call, so
     * values written through it persist and are seen by all its callers.
     */
    private static final DealerUser mInstance=new DealerUser();
    public static final DealerUser instance(){
        return mInstance;
    }
}
