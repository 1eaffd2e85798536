package com.galvonex.filemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the file explorer picks (its opener hands it as "extra_fe_config"): at most maxSelectCount
 * files (0: the default of 9), one file only, and which OpenMode it lists first (0: the app's own).
 */
public class FEConfig implements Parcelable {
    private final int maxSelectCount;
    private final int openPriorMode;
    private final boolean selectOne;

    public FEConfig(int maxSelectCount, int openPriorMode, boolean selectOne) {
        this.maxSelectCount = maxSelectCount;
        this.openPriorMode = openPriorMode;
        this.selectOne = selectOne;
    }

    public static FEConfig getDefault() {
        return new FEConfig(0, 0, false);
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getOpenPriorMode() {
        return openPriorMode;
    }

    public boolean isSelectOne() {
        return selectOne;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxSelectCount);
        dest.writeInt(openPriorMode);
        dest.writeInt(selectOne ? 1 : 0);
    }

    public static final Creator<FEConfig> CREATOR = new Creator<FEConfig>() {
        @Override
        public FEConfig createFromParcel(Parcel in) {
            return new FEConfig(in.readInt(), in.readInt(), in.readInt() == 1);
        }

        @Override
        public FEConfig[] newArray(int size) {
            return new FEConfig[size];
        }
    };
}
