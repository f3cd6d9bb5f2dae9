/*
 * Pairs a VoiceMsgDetail with an unread count and an update time string, and sorts instances so
 * the latest updateTime comes first.
 */
package com.valrevan.immediateposition.data.entity.command;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceOverViewMsg implements Comparable<VoiceOverViewMsg> {
    public VoiceMsgDetail voiceMsg;
    public int unReadCount;
    public String updateTime;

    @Override
    public int compareTo(VoiceOverViewMsg msg) {
        // If either time is null or empty, no parse is tried and the pair counts as equal.
        if (this.updateTime != null && msg.updateTime != null && !this.updateTime.equals("") && !msg.updateTime.equals("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Each stays at its creation moment when its string fails to parse with the pattern.
            Date dateOfNow = new Date();
            Date dateOfMsg = new Date();
            try {
                dateOfNow = dateFormat.parse(this.updateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                dateOfMsg = dateFormat.parse(msg.updateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If this time is one minute later, the difference is 60000, and returning -1 puts
            // this one first.
            long timeDiff = dateOfNow.getTime() - dateOfMsg.getTime();
            if (timeDiff == 0) {
                return 0;
            } else {
                return  timeDiff > 0 ? -1 : 1;  //时间大的放在列表前面
            }
        }
        else {
            return 0;
        }
    }
}
