// Stand-in for the AMap (Gaode) SDK Inputtips (com.amap.api:search is not served): the held points whose name or address
// contain the keyword (in the query's city when limited to it), nearest to the query's location
// first, on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (PoiItem poi : PoiData.find(query.keyword, query.location, Integer.MAX_VALUE)) {
            if (!query.cityLimit || query.city == null || query.city.equals(poi.getCityName())) {
                tips.add(new Tip(poi));
            }
        }
        final InputtipsListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onGetInputtips(tips, PoiData.SUCCESS));
        }
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int resultCode);
    }
}
