/*
 * Holds the chat input's UI state as LiveData that views can observe; each getter hands out the
 * MutableLiveData itself, so callers can both read and write it, while the value helpers read the
 * current value and turn null into a default.
 */
package app.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dornemex.eas.eclite.model.SendMessageItem;

public class ChatInputViewModel {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    private final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>(0);

    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> expanded = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> recording = new MutableLiveData<>(false);

    /**
     * Starts at 3, the same number getMaxCountValue returns when the stored value is null.
     */
    private final MutableLiveData<Integer> maxCount = new MutableLiveData<>(3);
    private final MutableLiveData<Boolean> scrolling = new MutableLiveData<>(false);

    private final MutableLiveData<SendMessageItem> pendingMessage = new MutableLiveData<>(null);


    /**
     * Falls back to 3 when null has been stored, so callers always get a plain int instead of an
     * unboxing failure.
     */
    public int getMaxCountValue() {
        Integer value = getMaxCountLiveData().getValue();
        return value == null ? 3 : value;
    }

    public MutableLiveData<Boolean> getEnabledLiveData() {
        return enabled;
    }

    public MutableLiveData<Integer> getMaxCountLiveData() {
        return maxCount;
    }
    public MutableLiveData<Boolean> getScrollingLiveData() {
        return scrolling;
    }

    public MutableLiveData<Boolean> getRecordingLiveData() {
        return recording;
    }
    public MutableLiveData<Boolean> getExpandedLiveData() {
        return expanded;
    }

    public MutableLiveData<Integer> getSelectedIndexLiveData() {
        return selectedIndex;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loading;
    }

    public SendMessageItem getPendingMessage() {
        return pendingMessage.getValue();
    }

    public MutableLiveData<SendMessageItem> getPendingMessageLiveData() {
        return pendingMessage;
    }

    /**
     * Boolean.TRUE.equals maps a null value to false rather than throwing on unboxing.
     */
    public boolean isScrolling() {
        return Boolean.TRUE.equals(getScrollingLiveData().getValue());
    }

    public boolean isRecording() {
        return Boolean.TRUE.equals(getRecordingLiveData().getValue());
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread and which notifies active
     * observers at once.
     */
    public void setPendingMessage(SendMessageItem it) {
        this.pendingMessage.setValue(it);
    }
}
