package com.cyriro.utils.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 页面销毁时要释放的东西
 */
public class CleanupHelper {

    private final List<Runnable> actions = new ArrayList<>();

    public void release() {
        for (Runnable action : actions) action.run();
        actions.clear();
    }
}
