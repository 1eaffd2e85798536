/*
 * Replaces the default add animation so that each new row slides up from the bottom of the
 * RecyclerView to its own place. It tells the base animator the add is finished when the slide
 * ends.
 */
package com.galvonex.assistant.adapter.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * New chat rows come in from the bottom of the list.
 */
public class SlideInOutBottomItemAnimator extends DefaultItemAnimator {
    private final RecyclerView recyclerView;

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Starts the row lowered by the distance from its top to the list's bottom. With a height
        // of 1000 and a top of 800, it starts 200 px down.
        holder.itemView.setTranslationY(recyclerView.getHeight() - holder.itemView.getTop());
        holder.itemView.animate().translationY(0).setDuration(getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled slide snaps back to its place; the Animator still calls
                        // onAnimationEnd afterwards, so the add is still reported as finished.
                        holder.itemView.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The listener is removed so that later animations on this reused view do
                        // not report this add again.
                        holder.itemView.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                }).start();
        // The animation has already started here, so there are no pending animations for
        // runPendingAnimations to start.
        return false;
    }
}
