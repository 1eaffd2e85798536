package yx;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class GalleryStringIds {
    public static final int gallery_view_1 = R.string.gallery_view_1;
    public static final int gallery_view_2 = R.string.gallery_view_2;
    public static final int gallery_view_3 = R.string.gallery_view_3;

    private GalleryStringIds() {
    }
}
