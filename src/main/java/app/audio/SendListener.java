/*
 * Receives send-status changes and the sent message item.
 */
package app.audio;

import imsend.SendStatus;

import com.dornemex.eas.eclite.model.SendMessageItem;

public interface SendListener {
    void onStatusChanged(SendStatus status);
    void onSent(SendMessageItem sendMessageItem);
}
