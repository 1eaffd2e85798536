package bluetooth;

import java.nio.charset.Charset;

/**
 * bluetooth.BLEPrint: sends a print job to a printer characteristic, in pieces of 20 bytes. The
 * value is the text to print (GBK, as such printers take it) or, with a "0x" prefix, hex bytes.
 */
public class BLEPrintOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        Params p = orEmpty(params);
        if (p.value == null) {
            errorWithCode(BleManager.SYSTEM_ERROR, "nothing to print");
            return;
        }
        byte[] value = p.value.startsWith("0x") ? BleManager.fromHex(p.value.substring(2))
                : p.value.getBytes(Charset.forName("GBK"));
        if (value == null) {
            errorWithCode(BleManager.SYSTEM_ERROR, "value is no hex string");
            return;
        }
        ble().writeInPieces(p.deviceId, p.serviceId, p.characteristicId, value, reply());
    }
}
