/*
 * Checks how RockerBtnView turns touches into a 0 to 255 offset around the centre 128. Each rocker
 * is built from attributes, measured with unspecified specs so its track drawable sets its size,
 * and then laid out. Every touch is followed by a draw on a 200 px canvas before the offset is
 * read.
 */
package com.privavio.fyd.hscar.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.privavio.fyd.hscar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RockerBtnViewTest {

    /** A rocker as the layout makes it: 200 px track, 60 px thumb, so max_rank is 70. */
    private static RockerBtnView rocker(boolean vertical) {
        return rocker(vertical, "@drawable/rocker_track");
    }

    /**
     * The track drawable sets the rocker's size and so its travel, as the wider track in the last
     * test shows.
     */
    private static RockerBtnView rocker(boolean vertical, String track) {
        RockerBtnView rocker = new RockerBtnView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.vertical, String.valueOf(vertical))
                        .addAttribute(R.attr.thumb, "@drawable/rocker_thumb")
                        .addAttribute(R.attr.track, track)
                        .build());
        rocker.measure(0, 0);
        rocker.layout(0, 0, rocker.getMeasuredWidth(), rocker.getMeasuredHeight());
        return rocker;
    }

    private static RockerBtnView touchDown(RockerBtnView rocker, float x, float y) {
        return touch(rocker, MotionEvent.ACTION_DOWN, x, y);
    }

    private static RockerBtnView touch(RockerBtnView rocker, int action, float x, float y) {
        rocker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // The offset is read only after a draw, the way the screen draws each frame, so every
        // event is followed by one.
        rocker.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        return rocker;
    }

    @Test
    public void touchDownPastEitherEndIsClampedToTheEnd() {
        // Vertically, a touch near the top gives 255 and one near the bottom gives 0;
        // horizontally, left gives 0 and right gives 255.
        assertEquals(255, touchDown(rocker(true), 100, 5).getmOffsety());
        assertEquals(0, touchDown(rocker(true), 100, 195).getmOffsety());
        assertEquals(0, touchDown(rocker(false), 5, 100).getmOffsetx());
        assertEquals(255, touchDown(rocker(false), 195, 100).getmOffsetx());
    }

    @Test
    public void moveOffTheActiveAxisKeepsItsValueAndCancelRecentres() {
        // 69 px to the side and 10 px up (rounded to 9): the gas is 144, not full.
        RockerBtnView gas = touch(touchDown(rocker(true), 100, 100), MotionEvent.ACTION_MOVE, 169, 90);
        assertEquals(144, gas.getmOffsety());
        // Cancel recentres to 128, just as a release does.
        assertEquals(128, touch(gas, MotionEvent.ACTION_CANCEL, 169, 90).getmOffsety());
    }

    @Test
    public void horizontalTravelComesFromTheTrackWidth() {
        // A 640x360 track: the thumb travels 290 px each way, so 150 px right is 193, not the end.
        assertEquals(193, touchDown(rocker(false, "@mipmap/aibg"), 470, 180).getmOffsetx());
    }
}
