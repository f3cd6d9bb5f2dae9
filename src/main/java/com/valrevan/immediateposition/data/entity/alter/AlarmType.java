/*
 * Keeps one eagerly built, process-wide list of AlarmSwitchState entries, which every caller of
 * instance() reads and changes in place.
 */
package com.valrevan.immediateposition.data.entity.alter;

import java.util.ArrayList;
import java.util.List;

public class AlarmType {

    public List<AlarmSwitchState> alarmTypeList = new ArrayList<>();

    private static final AlarmType mInstance = new AlarmType();

    public static final AlarmType instance() {
        return mInstance;
    }
}
