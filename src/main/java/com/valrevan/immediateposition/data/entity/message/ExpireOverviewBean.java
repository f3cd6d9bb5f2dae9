package com.valrevan.immediateposition.data.entity.message;

import java.util.List;

/**
 * data of car/expire/overview.do and overviewSub.do: one page of devices near or past their
 * service end, plus the expired / expiring totals.
 */
public class ExpireOverviewBean {

    private List<CarListBean> carList;
    private OverviewBean overview;

    public List<CarListBean> getCarList() {
        return carList;
    }

    public OverviewBean getOverview() {
        return overview;
    }

    public static class CarListBean {
        private int carId;
        private int userId;
        private String imei;
        private String machineName;
        /** Days until the service ends; negative once it has ended. */
        private int expireDay;
        private String platformTime;
        private String serviceTime;
        /** Client-side multi-select state; not sent by the server. */
        private boolean selected;

        public int getCarId() {
            return carId;
        }

        public int getUserId() {
            return userId;
        }

        public String getImei() {
            return imei;
        }

        public String getMachineName() {
            return machineName;
        }

        public int getExpireDay() {
            return expireDay;
        }

        public void setExpireDay(int expireDay) {
            this.expireDay = expireDay;
        }

        public String getPlatformTime() {
            return platformTime;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class OverviewBean {
        private int expiredCount;
        private int expiringCount;

        public int getExpiredCount() {
            return expiredCount;
        }

        public int getExpiringCount() {
            return expiringCount;
        }
    }
}
