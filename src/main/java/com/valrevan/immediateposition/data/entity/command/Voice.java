/*
 * Gson-mapped voice clip record that can be sorted by recording time; localPath, tips, type and
 * del are extra fields with no @SerializedName.
 */
package com.valrevan.immediateposition.data.entity.command;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Voice implements Serializable, Comparable<Voice> {

    /**
     * imei : 860000000000001
     * recTime : 2017-12-18 14:29:56
     * state : 1
     * url : http://203.0.113.10:8088//voice/2017-12-18/2017121814295600000000000001.amr
     * voiceId : 20171218142956860000000000001
     */

    @SerializedName("imei")
    public String imei;
    @SerializedName("recTime")
    public String recTime;
    @SerializedName("state")
    public int state;
    @SerializedName("url")
    public String url;
    @SerializedName("voiceId")
    public String voiceId;
    public String localPath;
    public String tips;

    public int type;//0:local 1:net
    public boolean del = false;

    // Parses both recTime strings as yyyy-MM-dd HH:mm:ss and returns -1, 0 or 1 by their times, so
    // 2017-12-18 14:29:56 sorts before 2017-12-18 14:30:00. If a parse throws, the affected date
    // keeps the current time taken just before parsing.
    @Override
    public int compareTo(Voice o) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date1 = new Date();
        Date date2 = new Date();
        try {
            date1 = simpleDateFormat.parse(recTime == null ? "" : recTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = simpleDateFormat.parse(o.recTime == null ? "" : o.recTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1.getTime() - date2.getTime() == 0 ? 0 : date1.getTime() - date2.getTime() > 0 ? 1 : -1;
    }
}
