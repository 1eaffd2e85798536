package bluetooth;

/** bluetooth.onBLECharacteristicValueChange: values read or notified; each event is sent on the page's callback. */
public class OnBLECharacteristicValueChangeOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().addValueListener(this::success);
    }
}
