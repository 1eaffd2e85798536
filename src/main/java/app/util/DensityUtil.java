package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Patterns;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.galvonex.utils.ImageUriUtils;
import com.melvenix.android.domain.StatusAttachment;

import common.DensityUtils;

/** The conversions of {@link DensityUtils} plus list searches, name checks and image helpers. */
public class DensityUtil extends DensityUtils {

    private static final Set<String> REGISTERED_URLS = Collections.synchronizedSet(new HashSet<String>());

    public interface Predicate<T> {
        boolean test(T t);
    }

    /** True while external storage (the SD card) is mounted. */
    public static boolean Predicate() {
        return ResourceUtils.isSdcardMounted();
    }

    public static <T> T find(List<T> list, Predicate<T> p) {
        return findFirst(list, p);
    }

    public static <T> T findFirst(List<T> list, Predicate<T> p) {
        int i = indexOfFirst(list, p);
        return i < 0 ? null : list.get(i);
    }

    public static <T> T findLast(List<T> list, Predicate<T> p) {
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (p.test(list.get(i))) {
                return list.get(i);
            }
        }
        return null;
    }

    public static <T> int indexOf(List<T> list, Predicate<T> p) {
        return indexOfFirst(list, p);
    }

    public static <T> int indexOfFirst(List<T> list, Predicate<T> p) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (p.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils3.isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return StringUtils3.isBlank(s);
    }

    /** A name that is empty or only digits (e.g. the phone number given at sign-up) is not a real name. */
    public static boolean isInvalidName(String name) {
        return isBlank(name) || name.trim().matches("\\+?\\d+");
    }

    /** False when the name holds a character that file names cannot: \ / : * ? " &lt; &gt; |. */
    public static boolean isLegalName(String name) {
        return name != null && !name.matches(".*[\\\\/:*?\"<>|].*");
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && Patterns.PHONE.matcher(s).matches();
    }

    /** The parameter names of a URI query, in order, without repeats. */
    public static List<String> parseQueryNames(String query) {
        Set<String> names = new LinkedHashSet<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = Uri.decode(eq >= 0 ? pair.substring(0, eq) : pair);
                if (!name.isEmpty()) {
                    names.add(name);
                }
            }
        }
        return new ArrayList<>(names);
    }

    public static boolean matchesAppId(String url, String appId) {
        return url != null && !isEmpty(appId) && url.contains(appId);
    }

    /** Remembers a url that was sent with the open token without belonging to a light app. */
    public static void registerUrl(String url) {
        if (url != null) {
            REGISTERED_URLS.add(url);
        }
    }

    /** Colours for the pressed, selected, enabled and disabled states. */
    public static ColorStateList createColorStateList(int pressed, int selected, int normal, int disabled) {
        int[][] states = {
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {android.R.attr.state_enabled},
                {}
        };
        return new ColorStateList(states, new int[]{pressed, selected, normal, disabled});
    }

    /** Width and height of the image file, or 0, 0 when it cannot be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The file path behind a file: or content: uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor c = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            // no path for this uri
        }
        return null;
    }

    /**
     * The app's image editor (action com.galvonex.img.edit, as CameraLauncher.startImageEdit
     * opens it) for the picture at source, saving the result to output; fromCamera tells the
     * editor the picture was just taken (1) rather than picked (0).
     */
    public static Intent buildCropIntent(Context context, File output, Uri source, boolean fromCamera) {
        Intent intent = new Intent("com.galvonex.img.edit");
        intent.setPackage(context.getPackageName());
        intent.putExtra("IMAGE_EDIT_FROM", fromCamera ? 1 : 0);
        intent.putExtra("IMAGE_URI", source);
        intent.putExtra("IMAGE_SAVE_PATH", output.getAbsolutePath());
        return intent;
    }

    /** Opens the camera app to take a photo into file; the result comes back with requestCode. */
    public static void startCamera(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUriUtils.getFileUri(file));
        activity.startActivityForResult(intent, requestCode);
    }
    public static void takePicture(Activity activity, int requestCode, File file) {
        startCamera(activity, requestCode, file);
    }

    public static void takePhoto(Activity activity, int requestCode, File file) {
        startCamera(activity, requestCode, file);
    }

    /** Shows the picture at index of the list in the picture viewer; the viewer answers with requestCode. */
    public static void previewImages(Activity activity, List<? extends StatusAttachment> pictures, int requestCode, int index) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ImageUriUtils.getFileUri(new File(pictures.get(index).getOriginalUrl())), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void previewAttachments(Activity activity, List<? extends StatusAttachment> pictures, int requestCode, int index) {
        previewImages(activity, pictures, requestCode, index);
    }
}
