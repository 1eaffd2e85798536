package wn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What the app's image editor hands back (extra "com.galvonex.func.imageedit.OutputData"): the path
 * it wrote the edited image to. A result without a path is not valid.
 */
public class ImageEditResult implements Parcelable {
    private final String outputPath;

    public ImageEditResult(String outputPath) {
        this.outputPath = outputPath;
    }

    protected ImageEditResult(Parcel in) {
        outputPath = in.readString();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(outputPath);
    }

    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outputPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageEditResult> CREATOR = new Creator<ImageEditResult>() {
        @Override
        public ImageEditResult createFromParcel(Parcel in) {
            return new ImageEditResult(in);
        }

        @Override
        public ImageEditResult[] newArray(int size) {
            return new ImageEditResult[size];
        }
    };
}
