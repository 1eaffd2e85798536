package com.galvonex.attendance.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.galvonex.attendance.data.SAGpsRange;
import com.galvonex.location.data.YZJLocation;

import java.util.List;

import com.HBIS.yzj.R;

import app.util.ToastUtils;

/**
 * 位置解析: turns search results (POIs, input tips) into clock positions, and pulls a position that
 * lies just outside an office range (within half its radius beyond it) onto the range.
 */
public class LocationResolver {

    /** A position resolved against the ranges: the point to use, and whether the user was told. */
    public static class Result {
        private final LatLng latLng;
        private final boolean handled;

        Result(LatLng latLng, boolean handled) {
            this.latLng = latLng;
            this.handled = handled;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public boolean isHandled() {
            return handled;
        }
    }

    public static YZJLocation fromPoiItem(PoiItem poiItem) {
        YZJLocation location = new YZJLocation(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        location.setProvince(poiItem.getProvinceName());
        location.setCity(poiItem.getCityName());
        location.setDistrict(poiItem.getAdName());
        location.setFeatureName(poiItem.getTitle());
        location.setAddress(poiItem.getSnippet());
        return location;
    }

    public static boolean isValidTip(Tip tip) {
        return tip != null && tip.getPoint() != null && !TextUtils.isEmpty(tip.getName());
    }

    public static YZJLocation fromTip(Tip tip) {
        YZJLocation location = new YZJLocation(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
        location.setDistrict(tip.getDistrict());
        location.setFeatureName(tip.getName());
        location.setAddress(tip.getAddress());
        return location;
    }

    /**
     * A point between a range's radius and one and a half times it is moved toward the centre, onto
     * the range's edge; any other point stays. When none moves and showTip is set, the user is told
     * that relocating failed.
     */
    public static Result resolve(List<SAGpsRange> ranges, LatLng point, Context context, boolean showTip) {
        if (ranges != null && point != null) {
            for (SAGpsRange range : ranges) {
                LatLng center = new LatLng(range.getLat(), range.getLng());
                float distance = AMapUtils.calculateLineDistance(point, center);
                if (range.getOffset() > 0 && distance > range.getOffset() && distance <= range.getOffset() * 1.5) {
                    double keep = range.getOffset() * 0.99 / distance;
                    return new Result(new LatLng(center.latitude + (point.latitude - center.latitude) * keep,
                            center.longitude + (point.longitude - center.longitude) * keep), false);
                }
            }
        }
        if (showTip) {
            ToastUtils.show(R.string.sa_relocation_failed);
        }
        return new Result(point, showTip);
    }
}
