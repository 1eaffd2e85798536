/*
 * Produces one-entry PoiItem lists from YZJLocation values, either asynchronously by reverse
 * geocoding or from a location stored earlier. locate forwards to LocationHelper.reverseGeocode
 * and turns its callback into a PoiCallback result, with the province/city/district prefix
 * stripped from the address. update and pop form a one-slot hand-off: update stores a location
 * that has an address, and pop turns it into items without stripping and then clears the slot.
 */
package location2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.galvonex.location.data.YZJLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import log.Logger;

public class PoiLocationHolder {
    private static final String TAG = "d";

    public interface PoiCallback {
        void onPoiResult(boolean success, List<PoiItem> items);
    }

    /**
     * Success needs a YZJLocation with a non-empty address; every other outcome yields false with
     * an empty list, never null, and the message is ignored.
     */
    private static void notifyResult(PoiCallback callback, boolean success, Object data, String message) {
        Logger.info(TAG, "getLocation: " + data);
        if (success && data instanceof YZJLocation) {
            YZJLocation loc = (YZJLocation) data;
            if(!TextUtils.isEmpty(loc.getAddress())) {
                callback.onPoiResult(true, buildPoiItems(loc, true));
                return;
            }
        }
        callback.onPoiResult(false, new ArrayList<PoiItem>());
    }

    private static List<PoiItem> buildPoiItems(YZJLocation location, boolean strip) {
        String addr = location.getAddress();
        // Drops the province/city/district prefix from the address
        if (strip && !TextUtils.isEmpty(location.getAddress())) {
            String prefix = LocationHelper.formatAddress(location);
            // For example, address "ProvCityDistX Road" with prefix "ProvCityDist" becomes "X
            // Road"; an address equal to its prefix is kept whole, so the snippet is not emptied.
            if (!TextUtils.isEmpty(prefix) && addr.startsWith(prefix) && addr.length() > prefix.length()) {
                addr = addr.substring(prefix.length());
            }
        }
        // Each call makes a fresh random id, so two lists built from one location have different
        // ids; the title is the feature name and the snippet is the address.
        PoiItem item = new PoiItem(UUID.randomUUID().toString(), (new LatLonPoint(location.getLatitude(), location.getLongitude())), location.getFeatureName(), addr);
        item.setCityName(location.getCity());
        item.setProvinceName(location.getProvince());
        item.setDirection(location.getDirection() + "");
        item.setAdName(location.getDistrict());
        List<PoiItem> poiItemList = new ArrayList<>();
        poiItemList.add(item);
        return poiItemList;
    }


    /**
     * Location saved by update and consumed by pop; it holds at most one value, and a later update
     * overwrites an earlier one.
     */
    private YZJLocation pending;

    @Nullable
    public List<PoiItem> pop() {
        Logger.info(TAG, "pop: ");
        if (pending != null) {
            Logger.info(TAG, "pop: force" );
            List<PoiItem> items = buildPoiItemsRaw(pending);
            // Clearing the slot makes a second pop return null until update is called again.
            pending = null;
            return items;
        }
        Logger.info(TAG, "pop: null");
        return null;
    }

    private static List<PoiItem> buildPoiItemsRaw(YZJLocation location) {
        return buildPoiItems(location, false);
    }

    public boolean update(YZJLocation yzjLocation) {
        // A location without an address is rejected and leaves any pending one in place.
        if (TextUtils.isEmpty(yzjLocation.getAddress())) return false;
        Logger.info(TAG, "updateLocation: " + yzjLocation);
        pending = yzjLocation;
        return true;
    }

    public void locate(Context context, YZJLocation yzjLocation, PoiCallback callback) {
        LocationHelper.reverseGeocode(context, yzjLocation, (success, data, message)
                -> notifyResult(callback, success, data, message));
    }
}
