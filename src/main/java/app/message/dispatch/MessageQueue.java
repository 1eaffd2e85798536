/*
 * Time-ordered singly linked queue of Message2 drained by one worker thread. enqueue inserts by
 * due uptime and wakes a waiting reader; next blocks until the head is due. Both steps run under
 * the queue's own monitor.
 */
package app.message.dispatch;

import android.os.SystemClock;
import android.util.AndroidRuntimeException;

class MessageQueue {

    Message2 head;
    int size = 0;

    final boolean enqueue(Message2 message, long when) {
        // A message whose when is already set is rejected, so each Message2 is queued at most once
        // unless its when is cleared.
        if (message.when != 0) {
            throw new AndroidRuntimeException(
                    message + " This message is already in use.");
        }

        synchronized (this) {
            size++;
            message.when = when;

            Message2 p = head;
            // A when of 0 or earlier than the head goes in front. Equal times queue after existing
            // ones: with entries due at 100, 200, 200, a new 200 lands after the second 200.
            if (p == null || when == 0 || when < p.when) {
                message.next = p;
                head = message;
                this.notify();
            } else {
                Message2 prev = null;
                while (p != null && p.when <= when) {
                    prev = p;
                    p = p.next;
                }
                message.next = prev.next;
                prev.next = message;
                this.notify();
            }
        }
        return true;
    }

    final Message2 next() {
        for (; ; ) {
            long now;
            synchronized (this) {
                now = SystemClock.uptimeMillis();
                final Message2 message = pollDue(now);
                if (message != null) {
                    size--;
                    return message;
                }
            }

            // Waits until the head is due or an enqueue calls notify; an interrupt just loops back
            // to poll again.
            synchronized (this) {
                try {
                    if (head != null) {
                        long timeout = head.when - now;
                        // A timeout of zero or less skips waiting and loops straight back to poll.
                        if (timeout > 0) {
                            this.wait(timeout);
                        }

                    } else {
                        this.wait();
                    }
                } catch (InterruptedException ex) {
                    // retry on interruption
                }
            }

        }

    }

    final Message2 pollDue(long now) {
        Message2 message = head;
        // Only the head is checked, since the list is kept sorted by when.
        if (message == null || now < message.when) {
            return null;
        }
        head = message.next;
        return message;
    }

}
