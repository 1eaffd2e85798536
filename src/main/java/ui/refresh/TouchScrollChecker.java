/*
 * Implements k_2 by answering a and b through an optional delegate or, when there is none, through
 * e_2 helpers applied to the stored motion event.
 */
package ui.refresh;

import af.k_2;

import android.view.MotionEvent;
import android.view.View;

import ff.e_2;

public class TouchScrollChecker implements k_2 {
    protected boolean reverse;
    protected MotionEvent motionEvent;
    /**
     * When set, answers both checks, and reverse and motionEvent are not used.
     */
    protected k_2 delegate;


    @Override
    public boolean a(View content) {
        if (delegate != null) {
            return delegate.a(content);
        }
        return e_2.b(content, motionEvent);
    }

    @Override
    public boolean b(View content) {
        if (delegate != null) {
            return delegate.b(content);
        }
        // With reverse on, b returns the negation of e_2.d instead of calling e_2.a.
        if (reverse) {
            return !e_2.d(content, motionEvent);
        }
        return e_2.a(content, motionEvent);
    }

    void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    void setDelegate(k_2 delegate) {
        this.delegate = delegate;
    }
}
