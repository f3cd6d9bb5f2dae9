/*
 * Holds DialogFragments in FIFO order and shows them on the given FragmentManager only while the
 * queue is active. resume enables showing and shows the head of the queue. pause stops showing,
 * and clear also drops every pending dialog.
 */
package com.valrevan.immediateposition.util.permission;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedList;
import java.util.List;

public class DialogQueue {
    private FragmentManager fragmentManager;
    /**
     * Starts false, so nothing is shown until resume is called.
     */
    private boolean active = false;
    private List<DialogFragment> queue;

    public DialogQueue(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        queue = new LinkedList<DialogFragment>();
    }

    public void pause() {
        active = false;
    }

    public void resume() {
        active = true;
        showNext();
    }

    public void clear() {
        active = false;
        queue.clear();
    }

    private void showNext() {
        if (!active) return;

        if (queue.size() == 0) return;

        // Each call shows at most one dialog. The fragment is removed even when it is already
        // added, so such an entry is dropped without being shown again.
        DialogFragment fragment = queue.remove(0);
        if (!fragment.isAdded())  fragment.show(fragmentManager, null);
    }
}
