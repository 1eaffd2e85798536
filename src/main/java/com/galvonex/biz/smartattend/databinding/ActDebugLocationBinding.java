/*
 * Binds a layout with three text inputs, a result text and a button under a LinearLayout root.
 * Both inflate overloads end in bind, which resolves the five children by id in the order lat,
 * lon, radius, result, search. It throws NullPointerException naming the first child that is
 * absent. The root is cast only after all five are found, so a non-LinearLayout root with every
 * child present throws ClassCastException.
 */
package com.galvonex.biz.smartattend.databinding;

import attendres.AttendViewIds;
import app.res.AttendLayouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActDebugLocationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText latInput;

    @NonNull
    public final EditText lonInput;

    @NonNull
    public final EditText radiusInput;

    @NonNull
    public final TextView resultText;

    @NonNull
    public final Button searchButton;

    private ActDebugLocationBinding(@NonNull LinearLayout rootView, @NonNull EditText latInput,
                                    @NonNull EditText lonInput, @NonNull EditText radiusInput,
                                    @NonNull TextView resultText, @NonNull Button searchButton) {
        this.rootView = rootView;
        this.latInput = latInput;
        this.lonInput = lonInput;
        this.radiusInput = radiusInput;
        this.resultText = resultText;
        this.searchButton = searchButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the view is inflated without
     * parent layout params and is not added to any parent.
     */
    @NonNull
    public static ActDebugLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and attaches through addView only when attachToParent is
     * true; in both cases the returned binding's root is the newly inflated view.
     */
    @NonNull
    public static ActDebugLocationBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AttendLayouts.act_debug_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Reassigns id before every lookup so the error path names the failing view: if the radius
     * input is missing, lat and lon succeed, id holds radius, and the message reports that
     * resource.
     */
    @NonNull
    public static ActDebugLocationBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so a missing view can be reported by resource name.
        int id;
        missingId:
        {
            id = AttendViewIds.lat;
            EditText latInput = ViewBindings.findChildViewById(rootView, id);
            if (latInput == null) {
                break missingId;
            }

            id = AttendViewIds.lon;
            EditText lonInput = ViewBindings.findChildViewById(rootView, id);
            if (lonInput == null) {
                break missingId;
            }

            id = AttendViewIds.radius;
            EditText radiusInput = ViewBindings.findChildViewById(rootView, id);
            if (radiusInput == null) {
                break missingId;
            }

            id = AttendViewIds.result;
            TextView resultText = ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) {
                break missingId;
            }

            id = AttendViewIds.search;
            Button searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            return new ActDebugLocationBinding((LinearLayout) rootView, latInput, lonInput,
                    radiusInput, resultText, searchButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
