/*
 * Groups a user id, a name and a car count with a list of BoundCarsBean entries, each nesting one
 * CarStatusBean with that vehicle's latest position and state. All three classes are plain getter
 * and setter holders without validation or derived values, so whatever is set comes back
 * unchanged. BoundCarsBean adds an isCorrelation flag that starts true, and both nested classes
 * build a one-line text form in toString.
 */
package com.valrevan.immediateposition.data.entity.car;

import java.util.List;

public class CorrelationCarBean {

    /**
     * carNum is stored on its own and is not computed from boundCars, so the two can differ if
     * only one is set.
     */
    private int carNum;
    private String name;
    private int userId;
    /**
     * Null until setBoundCars runs; the setter keeps the list reference it receives and the getter
     * returns that same object, so changes made through either are shared.
     */
    private List<BoundCarsBean> boundCars;

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * userId is an int here, while CarAndStatus and CarInfo keep it as a string.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<BoundCarsBean> getBoundCars() {
        return boundCars;
    }

    public void setBoundCars(List<BoundCarsBean> boundCars) {
        this.boundCars = boundCars;
    }

    /**
     * Static nested class, so it can be created without an enclosing CorrelationCarBean; it
     * repeats Car's registration and service fields and adds a nested status.
     */
    public static class BoundCarsBean {

        private String activeTime;
        private int carId;
        private String carNO;
        /**
         * Null unless set; toString then prints the word null in its place.
         */
        private CarStatusBean carStatus;
        private int carType;
        private String imei;
        private String joinTime;
        private String machineName;
        /**
         * carType and machineType are ints, as in Car, unlike the string forms in CarAndStatus.
         */
        private int machineType;
        private String platformTime;
        private int serviceState;
        private String serviceTime;
        private String simNO;
        private int userId;
        /**
         * Starts true for every new instance, and setCorrelation is the only way it changes.
         */
        private boolean isCorrelation = true;

        public String getActiveTime() {
            return activeTime;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        /**
         * carId is an int here, while CarAndStatus holds it as a string; unset, it reads 0.
         */
        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public String getCarNO() {
            return carNO;
        }

        public void setCarNO(String carNO) {
            this.carNO = carNO;
        }

        /**
         * Returns the stored object itself, so changes made to it also show in this bean's
         * toString output.
         */
        public CarStatusBean getCarStatus() {
            return carStatus;
        }

        public void setCarStatus(CarStatusBean carStatus) {
            this.carStatus = carStatus;
        }

        public int getCarType() {
            return carType;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        /**
         * This getter and setCorrelation follow the boolean bean pattern for a property named
         * correlation.
         */
        public boolean isCorrelation() {
            return isCorrelation;
        }

        public void setCorrelation(boolean correlation) {
            isCorrelation = correlation;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public void setJoinTime(String joinTime) {
            this.joinTime = joinTime;
        }

        public String getMachineName() {
            return machineName;
        }

        public void setMachineName(String machineName) {
            this.machineName = machineName;
        }

        public int getMachineType() {
            return machineType;
        }

        public void setMachineType(int machineType) {
            this.machineType = machineType;
        }

        public String getPlatformTime() {
            return platformTime;
        }

        public void setPlatformTime(String platformTime) {
            this.platformTime = platformTime;
        }

        public int getServiceState() {
            return serviceState;
        }

        public void setServiceState(int serviceState) {
            this.serviceState = serviceState;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getSimNO() {
            return simNO;
        }

        public void setSimNO(String simNO) {
            this.simNO = simNO;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Joins every field except isCorrelation into one line, delegating the nested status to
         * CarStatusBean.toString.
         */
        @Override
        public String toString() {
            // For example, with only carId 5 and carNO A1 set, the text begins
            // BoundCarsBean{activeTime='null', carId=5, carNO='A1', carStatus=null, and numeric
            // fields left unset print as 0.
            return "BoundCarsBean{" +
                    "activeTime='" + activeTime + '\'' +
                    ", carId=" + carId +
                    ", carNO='" + carNO + '\'' +
                    ", carStatus=" + carStatus +
                    ", carType=" + carType +
                    ", imei='" + imei + '\'' +
                    ", joinTime='" + joinTime + '\'' +
                    ", machineName='" + machineName + '\'' +
                    ", machineType=" + machineType +
                    ", platformTime='" + platformTime + '\'' +
                    ", serviceState=" + serviceState +
                    ", serviceTime='" + serviceTime + '\'' +
                    ", simNO='" + simNO + '\'' +
                    ", userId=" + userId +
                    '}';
        }

        /**
         * Static nested holder for a vehicle's latest reported state: coordinates, direction,
         * speed, an online value, point type, status text and three long time values.
         */
        public static class CarStatusBean {

            private String alarm;
            private int carId;
            /**
             * dir and speed are ints, unlike the string dir and speed of CarLastPoint.
             */
            private int dir;
            private String exData;
            private String gateType;
            /**
             * heartTime, pointTime and staticTime are longs, so values beyond the int range fit;
             * this class fixes no unit for them.
             */
            private long heartTime;
            /**
             * lat/lon and latc/lonc are independent pairs; setting one never updates the other.
             */
            private double lat;
            private double latc;
            private double lon;
            private double lonc;
            private int machineType;
            /**
             * online is an int rather than a boolean, so whatever integer the source supplies is
             * kept unchanged.
             */
            private int online;
            private long pointTime;
            private int pointType;
            private int speed;
            private long staticTime;
            private String status;

            public String getAlarm() {
                return alarm;
            }

            public void setAlarm(String alarm) {
                this.alarm = alarm;
            }

            /**
             * This carId is kept separately from the enclosing BoundCarsBean's carId; nothing here
             * keeps the two in step.
             */
            public int getCarId() {
                return carId;
            }

            public void setCarId(int carId) {
                this.carId = carId;
            }

            public int getDir() {
                return dir;
            }

            public void setDir(int dir) {
                this.dir = dir;
            }

            public String getExData() {
                return exData;
            }

            public void setExData(String exData) {
                this.exData = exData;
            }

            public String getGateType() {
                return gateType;
            }

            public void setGateType(String gateType) {
                this.gateType = gateType;
            }

            public long getHeartTime() {
                return heartTime;
            }

            public void setHeartTime(long heartTime) {
                this.heartTime = heartTime;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLatc() {
                return latc;
            }

            public void setLatc(double latc) {
                this.latc = latc;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public double getLonc() {
                return lonc;
            }

            public void setLonc(double lonc) {
                this.lonc = lonc;
            }

            public int getMachineType() {
                return machineType;
            }

            public void setMachineType(int machineType) {
                this.machineType = machineType;
            }

            public int getOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public long getPointTime() {
                return pointTime;
            }

            public void setPointTime(long pointTime) {
                this.pointTime = pointTime;
            }

            /**
             * pointType is an int here but a string in CarLastPoint.
             */
            public int getPointType() {
                return pointType;
            }

            public void setPointType(int pointType) {
                this.pointType = pointType;
            }

            public int getSpeed() {
                return speed;
            }

            public void setSpeed(int speed) {
                this.speed = speed;
            }

            public long getStaticTime() {
                return staticTime;
            }

            public void setStaticTime(long staticTime) {
                this.staticTime = staticTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            @Override
            public String toString() {
                // Lists every CarStatusBean field in one line; doubles use Java's default
                // formatting, so 30.5 prints as 30.5 and an unset coordinate as 0.0, while unset
                // strings print as null.
                return "CarStatusBean{" +
                        "alarm='" + alarm + '\'' +
                        ", carId=" + carId +
                        ", dir=" + dir +
                        ", exData='" + exData + '\'' +
                        ", gateType='" + gateType + '\'' +
                        ", heartTime=" + heartTime +
                        ", lat=" + lat +
                        ", latc=" + latc +
                        ", lon=" + lon +
                        ", lonc=" + lonc +
                        ", machineType=" + machineType +
                        ", online=" + online +
                        ", pointTime=" + pointTime +
                        ", pointType=" + pointType +
                        ", speed=" + speed +
                        ", staticTime=" + staticTime +
                        ", status='" + status + '\'' +
                        '}';
            }
        }
    }

}
