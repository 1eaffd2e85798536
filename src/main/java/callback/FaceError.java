package callback;

import com.galvonex.networksdk.exception.NetworkException;

/** Why a face call failed: code 0 when it did not, else the server's or the network's code. */
public class FaceError {
    public int code;
    public String message;
    public String detail;

    public static final FaceError NONE = new FaceError();

    public static FaceError from(NetworkException e) {
        FaceError error = new FaceError();
        error.code = e.getErrorCode() != 0 ? e.getErrorCode() : -1;
        error.message = e.getErrorMessage();
        error.detail = e.getMessage();
        return error;
    }
}
