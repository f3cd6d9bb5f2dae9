/*
 * Draws a path as connected line segments through the milestone positions osmdroid reports while
 * drawing a polyline. drawBegin binds a fresh LineDrawer to the canvas, each step call feeds
 * points so that consecutive steps form segments, and drawEnd closes the batch. The firstPoint
 * flag ties these calls together.
 */
package com.valrevan.immediateposition.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.osmdroid.views.overlay.LineDrawer;
import org.osmdroid.views.overlay.milestones.MilestoneDisplayer;
import org.osmdroid.views.overlay.milestones.MilestoneStep;

public class PathMilestoneDisplayer extends MilestoneDisplayer {
    /**
     * True until the first step of a run has been seen; it is reset at drawBegin and whenever the
     * line buffer flushes.
     */
    private boolean firstPoint = true;
    /**
     * Buffer size 256; the overridden flush also sets firstPoint back to true.
     */
    private final LineDrawer lineDrawer =  new LineDrawer(256) {
        @Override
        public void flush() {
            super.flush();
            firstPoint = true;
        }
    };


    public PathMilestoneDisplayer(final Paint paint) {
        super(0.0, false);
        this.lineDrawer.setPaint(paint);
    }

    /*
     * （非 Javadoc）
     *
     * @see org.osmdroid.views.overlay.milestones.MilestoneDisplayer#draw(android.graphics.Canvas, java.lang.Object)
     */
    @Override
    protected void draw(final Canvas c, final Object pParams) {
        // NOOP
    }

    /*
     * （非 Javadoc）
     *
     * @see org.osmdroid.views.overlay.milestones.MilestoneDisplayer#draw(android.graphics.Canvas, org.osmdroid.views.overlay.milestones.MilestoneStep)
     */
    @Override
    public void draw(final Canvas c, final MilestoneStep pStep) {
        // Every step after the first is added twice, once to end the previous segment and once to
        // start the next. For example, steps A, B, C feed A, B, B, C, C, giving segments A-B and
        // B-C plus a trailing C.
        if (firstPoint) {
            firstPoint = false;
        } else {
            this.lineDrawer.add(pStep.getX(), pStep.getY());
        }
        this.lineDrawer.add(pStep.getX(), pStep.getY());
    }

    /*
     * （非 Javadoc）
     *
     * @see org.osmdroid.views.overlay.milestones.MilestoneDisplayer#drawBegin(android.graphics.Canvas)
     */
    @Override
    public void drawBegin(final Canvas c) {
        // The buffer is reset and bound to this canvas before any step arrives. Clearing
        // firstPoint keeps a new drawing from joining the previous one's last point.
        this.lineDrawer.init();
        this.lineDrawer.setCanvas(c);
        firstPoint = true;
    }

    /*
     * （非 Javadoc）
     *
     * @see org.osmdroid.views.overlay.milestones.MilestoneDisplayer#drawEnd(android.graphics.Canvas)
     */
    @Override
    public void drawEnd(final Canvas c) {
        // Completes the batch that drawBegin opened on this canvas.
        this.lineDrawer.end();
    }

}
