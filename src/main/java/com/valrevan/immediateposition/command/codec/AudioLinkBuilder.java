/*
 * Builds a share link for a voice message from three query parameters on a fixed page address: the
 * UTC time converted to device-local digits, the URL-encoded base URL, and the URL-encoded machine
 * name. When the machine name is missing or encoding throws, the result is an empty string.
 */
package com.valrevan.immediateposition.command.codec;

import android.text.TextUtils;

import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;

import java.net.URLEncoder;

public class AudioLinkBuilder {

    public static String buildAudioUrl(VoiceMsgDetail voiceInfo, String currentTime, String baseUrl) {
        // Format time
        String formatTime = "";
        if (currentTime != null && !TextUtils.isEmpty(currentTime)) {
            // A "yyyy-MM-dd HH:mm:ss" value loses its dashes, colons and space, leaving 14 digits;
            // an unparseable time throws IllegalArgumentException here, before the try, so it
            // reaches the caller.
            formatTime = DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", currentTime)
                    .replace("-", "")
                    .replace(":", "")
                    .replace(" ", "");
        }

        try {
            String encodedUrl = "url=" + URLEncoder.encode(baseUrl, "UTF-8");
            String encodedAlarmType = "";
            if (voiceInfo.getMachineName() != null && !TextUtils.isEmpty(voiceInfo.getMachineName())) {
                // URLEncoder writes spaces as "+", so they are swapped for "%20".
                encodedAlarmType = "name=" + URLEncoder.encode(voiceInfo.getMachineName(), "UTF-8").replace("+", "%20");
            }
            String encodedTime = "time=" + formatTime;

            if (!TextUtils.isEmpty(encodedUrl) && !TextUtils.isEmpty(encodedAlarmType) && !TextUtils.isEmpty(encodedTime)) {
                return "https://voice-share.example" + "/audio/index.html?" + encodedUrl + "&" + encodedAlarmType + "&" + encodedTime;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
