/*
 * Fetches an image by URL and decodes the raw response bytes into a Bitmap in
 * parseNetworkResponse. A missing or undecodable body becomes an error response rather than a
 * success carrying null.
 */
package com.galvonex.checkin.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * Downloads the attendance share image at a URL; the result is the decoded bitmap.
 */
public class DAttendSharedImgRequest extends Request<Bitmap> {

    public DAttendSharedImgRequest(String url, Response.ResponseListener<Bitmap> listener) {
        super(0, url, listener);
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.getData();
            // decodeByteArray returns null for bytes it cannot read as an image, and a missing
            // body skips decoding, so both cases end at the null check below.
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return Response.error(new NetworkException("not an image"));
            }
            return Response.success(bitmap);
        } catch (Exception e) {
            // Any exception thrown while reading or decoding becomes an error response wrapping
            // it, so the listener hears a failure instead of the request throwing.
            return Response.error(new NetworkException(e));
        }
    }

    @Override
    protected Bitmap parse(String data) throws ParseException {
        return null;
    }
}
