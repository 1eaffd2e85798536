/*
 * Adapts any View to the h_2 interface. When the wrapped view implements h_2 itself, each call is
 * forwarded to it. Otherwise the void methods do nothing, e returns 0 and o returns false.
 * getSpinnerStyle differs: for a plain view it works out a style from the view's layout params and
 * caches it.
 */
package ui.refresh;

import af.h_2;
import af.j_2;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class HeaderViewWrapper implements h_2 {
    /**
     * Returned unchanged by getView. It must not be null when getSpinnerStyle reads its layout
     * params.
     */
    View view;
    /**
     * Cached style for a plain view; once it is set, later changes to the layout params are
     * ignored.
     */
    private SpinnerStyle spinnerStyle;

    HeaderViewWrapper(View view) {
        this.view = view;
    }

    @Override
    public void a(float percent, int offset, int height, int maxDragHeight) {
        if (view instanceof h_2) {
            ((h_2) view).a(percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void b(float percent, int offset, int height, int maxDragHeight) {
        if (view instanceof h_2) {
            ((h_2) view).b(percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public int e(@NonNull j_2 layout, boolean success) {
        // A plain view gets 0.
        return view instanceof h_2 ?
                ((h_2) view).e(layout, success) : 0;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // An h_2 view picks its own style, and nothing is cached.
        if (view instanceof h_2) {
            return ((h_2) view).getSpinnerStyle();
        }
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A style set on SmartRefreshLayout.LayoutParams wins, and a null style falls through to
        // the height rule.
        if (params instanceof SmartRefreshLayout.LayoutParams) {
            spinnerStyle = ((SmartRefreshLayout.LayoutParams) params).spinnerStyle;
            if (spinnerStyle != null) {
                return spinnerStyle;
            }
        }
        if (params != null) {
            // Height 0 or MATCH_PARENT gives Scale. A 200px or WRAP_CONTENT height, or null
            // params, gives Translate. Either result is stored for later calls.
            if (params.height == 0 || params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                return spinnerStyle = SpinnerStyle.Scale;
            }
        }
        return spinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public void i(@NonNull j_2 layout, int height, int maxDragHeight) {
        if (view instanceof h_2) {
            ((h_2) view).i(layout, height, maxDragHeight);
        }
    }

    @Override
    public void m(j_2 layout, int height, int maxDragHeight) {
        if (view instanceof h_2) {
            ((h_2) view).m(layout, height, maxDragHeight);
        }
    }

    @Override
    public void n(float percentX, int offsetX, int offsetMax) {
        if (view instanceof h_2) {
            ((h_2) view).n(percentX, offsetX, offsetMax);
        }
    }

    @Override
    public boolean o() {
        return view instanceof h_2
                && ((h_2) view).o();
    }

    @Override
    public void p(j_2 refreshLayout, RefreshState oldState, RefreshState newState) {
        if (view instanceof h_2) {
            ((h_2) view).p(refreshLayout, oldState, newState);
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        if (view instanceof h_2) {
            ((h_2) view).setPrimaryColors(colors);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return view;
    }


}
