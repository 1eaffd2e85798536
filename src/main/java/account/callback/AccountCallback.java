/*
 * Callback interface that receives a result code, a country and the isHwRegion string.
 */
package account.callback;

public interface AccountCallback {
    void onResult(String code,String country,String isHwRegion);
}
