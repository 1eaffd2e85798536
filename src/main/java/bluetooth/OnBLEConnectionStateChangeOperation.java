package bluetooth;

/** bluetooth.onBLEConnectionStateChange: connections made and lost; each event is sent on the page's callback. */
public class OnBLEConnectionStateChangeOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().addConnectionListener(this::success);
    }
}
