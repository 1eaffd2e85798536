/*
 * Shows a long-press menu for links and images in a web view and carries out the chosen action:
 * copying the pressed URL, saving the image to the album, or acting on a QR code found in it.
 * Touches feed a gesture detector that is built when first needed; its long press runs a hit test
 * and fills menuItems with string resource ids, which serve as both labels and action keys. For
 * images, QR decoding of a view snapshot and of the image file starts alongside the menu, and a
 * hit adds a QR entry and reopens the dialog. The binder supplies the current activity, and most
 * steps do nothing once it is destroyed.
 */
package com.galvonex.web.view;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.HBIS.yzj.R;
import com.galvonex.care.service.ICareService;
import com.galvonex.scan.helper.QRBizHelper;
import com.galvonex.utils.RxUtils;

import app.util.ActivityUtils;
import app.util.AlbumSaver;
import app.util.Base64Codec;
import app.util.ResourceUtils;
import common.ViewSnapshot;
import app.util.ToastUtils;

import listener.OnActivityChangedListener;

import log.Logger;

import qrscan.QrDecodeCallback;
import qrscan.QrDecodeResult;

import utils.BitmapFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageLongPressMenu
        implements View.OnLongClickListener, View.OnTouchListener, OnActivityChangedListener {

    private final Context context;
    private final View view;
    /**
     * String resource ids for the current menu, in display order; the dialog's click index maps
     * back into this list, and it is cleared at the start of each long press.
     */
    private final List<Integer> menuItems = new ArrayList<>();
    private final WebViewActivityBinder binder;
    /**
     * Built on the first touch against the binder's activity and dropped when that activity
     * finishes, so the next touch rebuilds it.
     */
    private GestureDetector gestureDetector;
    private final WebSettingsHost webSettings;
    /**
     * Hit-test extra of the latest long press; both copy actions and saveImage read it, so it
     * holds a link for anchors and an image source for images.
     */
    private String imageUrl;
    /**
     * Last dialog shown; showMenu dismisses it before showing a new one, so a reopened menu
     * replaces the old one rather than stacking on it.
     */
    private AlertDialog dialog;
    private static final String TAG = ImageLongPressMenu.class.getSimpleName();
    private final HitTestData.Provider provider;
    /**
     * QR result that added the QR entry; scanQrCode uses only its first code.
     */
    private QrDecodeResult currentResult;

    public ImageLongPressMenu(Context context, View view, HitTestData.Provider provider, WebSettingsHost webSettings,
                              WebViewActivityBinder binder) {
        this.context = context;
        this.view = view;
        this.provider = provider;
        this.webSettings = webSettings;
        this.binder = binder;
        // Registers for activity changes so notifyActivityChanged can drop the gesture detector
        // when the activity finishes.
        this.binder.addActivityChangedListener(this);
    }


    /**
     * Runs when the QR entry is picked; it does nothing if the activity is gone or the stored
     * result has no codes, and otherwise initialises the QR helper before handing it the first
     * code.
     */
    private void scanQrCode() {
        if (binder.isDestroyed()) {
            return;
        }
        if (currentResult == null || currentResult.getQrCodeResults().length <= 0) {
            return;
        }
        QRBizHelper.init(binder.getActivity(), true);
        QRBizHelper.Companion.handleQRCodeResult(binder.getActivity(), currentResult.getQrCodeResults()[0], "");
    }

    /**
     * Builds the menu for the pressed point, with the hit-test type choosing the entries. For the
     * three image types the QR search starts before showMenu, so the menu first appears with the
     * save and copy entries and may reopen later with a QR entry added.
     */
    private void handleLongPress(PointF point) {
        HitTestData result = this.provider.getHitTestData(point);
        int type = result.getType();
        Logger.log(TAG, "process: " + type);
        // Cleared first so that entries from an earlier press don't carry over.
        menuItems.clear();
        imageUrl = result.getExtra();

        switch (type) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                menuItems.add(R.string.webview_copy_link);
                break;
            case WebView.HitTestResult.IMAGE_TYPE:
                menuItems.add(R.string.webview_save_image);
                downloadAndSaveImage();
                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                menuItems.add(R.string.webview_save_image);
                menuItems.add(R.string.webview_copy_image_url);
                downloadAndSaveImage();
                break;
            case WebView.HitTestResult.IMAGE_ANCHOR_TYPE: {
                menuItems.add(R.string.webview_save_image);
                menuItems.add(R.string.webview_copy_image_url);
                downloadAndSaveImage();
            }
            break;
            case WebView.HitTestResult.ANCHOR_TYPE:
                menuItems.add(R.string.webview_copy_link);
                break;
            // Any other hit type, such as unknown or editable text, ends without a menu, although
            // imageUrl has already been overwritten.
            default:
                return;
        }
        showMenu();
    }

    // Looks for a QR code both in a snapshot of the view and in the pressed image itself
    private void downloadAndSaveImage() {

        // Both searches share resultListener, so whichever finds a code first adds the QR entry
        // and any later result is ignored.
        if (binder.isDestroyed()) {
            return;
        }

        // The snapshot search runs whether or not the image load below succeeds.
        saveScreenshot();

        // The image is fetched from the same source that resolveImageSource builds for saving, so
        // the page cookie goes along; the override passes the file's absolute path, with a null
        // bitmap, to the decoder.
        com.bumptech.glide.i_2.A(binder.getActivity())
                .x(resolveImageSource())
                .h0(new x0.h_2<File>() {
                    @Override
                    public void i(File file, w0.c<? super File> transition) {
                        QRBizHelper.Companion.decode(
                                binder.getActivity(),
                                null,
                                file.getAbsolutePath(),
                                resultListener
                        );
                    }


                });
    }

    /**
     * The decoder calls this when it finds a code. The contains check keeps only the first result
     * per press, since menuItems is cleared on each long press, and adding the entry reopens the
     * menu through showMenu.
     */
    private QrDecodeCallback resultListener = new QrDecodeCallback() {
        @Override
        public void onResult(@NonNull QrDecodeResult result) {
            if (!menuItems.contains(R.string.btn_dialog_qrcode)) {
                currentResult = result;
                menuItems.add(R.string.btn_dialog_qrcode);
                showMenu();
            }
        }
    };

    /**
     * Decodes a bitmap capture of the view, passed with a null path; this is the reverse of the
     * file-based call in downloadAndSaveImage.
     */
    private void saveScreenshot() {
        if (binder.isDestroyed()) {
            return;
        }
        Bitmap bitmap = ViewSnapshot.capture(view);
        QRBizHelper.Companion.decode(
                binder.getActivity(),
                bitmap,
                null,
                resultListener
        );

    }

    /**
     * An empty or null imageUrl saves nothing.
     */
    private void saveImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Inline data URLs are decoded locally. For "data:image/png;base64,XYZ" the split gives
        // ["data:image/png;", "XYZ"] with length 2, part 1 is decoded, and the bitmap is saved as
        // the current epoch millis plus .png. A URL with nothing after the marker splits to length
        // 1 and goes to the loading branch.
        if (imageUrl.startsWith("data:") && imageUrl.split("base64,").length > 1) {
            RxUtils.subscribeWithError(new ObservableOnSubscribe<Bitmap>() {
                                           @Override
                                           public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                               Bitmap bitmap = BitmapFileUtils.decode(Base64Codec.decode(imageUrl.split("base64,")[1]));
                                               // A null bitmap emits nothing before completing, so
                                               // nothing is saved.
                                               if (bitmap != null)
                                                   emitter.onNext(bitmap);
                                               emitter.onComplete();
                                           }
                                       },
                    (Consumer<Bitmap>) bitmap -> AlbumSaver.saveImageToAlbum(context, bitmap, System.currentTimeMillis() + ".png"),
                    (Consumer<Throwable>) throwable -> ToastUtils.showToast(R.string.save_failed)
            );
        } else {
            // Other URLs are loaded as a bitmap from resolveImageSource, so the page cookie is
            // sent; the override taking an Exception shows the failure toast, and the one taking a
            // Bitmap saves it.
            com.bumptech.glide.i_2.y(context)
                    .x(resolveImageSource())
                    .d0()
                    .q(new x0.h_2<Bitmap>() {
                        @Override
                        public void h(Exception e, Drawable errorDrawable) {
                            super.h(e, errorDrawable);
                            ToastUtils.showToast(R.string.save_failed);
                        }

                        @Override
                        public void i(Bitmap bitmap, w0.c<? super Bitmap> transition) {
                            // A missing or empty bitmap counts as a failure.
                            if (bitmap == null || bitmap.getByteCount() <= 0) {
                                ToastUtils.showToast(R.string.save_failed);
                                return;
                            }
                            // The name is guessed from the URL with image/jpeg as the fallback
                            // type; "pic.bin" becomes "pic.jpg", and a name with no dot gets .jpg
                            // appended, so "pic" becomes "pic.jpg".
                            String filename = URLUtil.guessFileName(imageUrl, null, "image/jpeg");
                            if (filename.endsWith(".bin")) {
                                filename = filename.replaceAll("\\.bin", ".jpg");
                            }
                            if (filename.equals("downloadfile.bin")) {
                                filename = UUID.randomUUID() + ".jpg";
                            }
                            if (!filename.contains(".")) {
                                filename += ".jpg";
                            }

                            AlbumSaver.saveImageToAlbum(context, bitmap, filename);
                        }
                    });
        }
    }

    /**
     * Rebuilds the dialog from menuItems and shows it. resultListener also calls this to reopen
     * the menu with the QR entry.
     */
    private void showMenu() {

        if (binder.isDestroyed()) {
            return;
        }

        // Labels are resolved in list order so that a dialog index equals a list index.
        int count = menuItems.size();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = ResourceUtils.getString(menuItems.get(i));
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(binder.getActivity());

        DialogInterface.OnClickListener listener =
                (dialog, which) -> {
                    // Reads menuItems at click time; entries are only appended after a menu is
                    // shown, so the indexes of an earlier dialog still match until the next long
                    // press clears the list.
                    int selected = menuItems.get(which);
                    switch (selected) {
                        case R.string.btn_dialog_qrcode:
                            scanQrCode();
                            break;
                        // Both copy entries copy imageUrl, the hit-test extra.
                        case R.string.webview_copy_link:
                            ActivityUtils.copyToClipboard(context, imageUrl);
                            break;
                        case R.string.webview_save_image:
                            saveImage();
                            break;
                        case R.string.webview_copy_image_url:
                            ActivityUtils.copyToClipboard(context, imageUrl);
                            break;
                        default:
                            break;
                    }
                };

        builder.setItems(items, listener);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // An exception from showing the dialog or from assistAlertDialog is printed and ignored;
        // if show itself throws, dialog keeps its previous value.
        try {
            dialog = builder.show();
            ICareService.Companion.getInstance().assistAlertDialog(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Loads the image with the page's cookie when one is set for its url
    private Object resolveImageSource() {
        Object glideUrl;
        // An empty or null cookie returns the bare URL string; otherwise the URL is paired with a
        // Cookie header, so cookie "a=1" is sent as Cookie: a=1.
        String cookie = webSettings.getCookie2(imageUrl);
        if (!TextUtils.isEmpty(cookie)) {
            j0.i_2.a_2 headerBuilder = new j0.i_2.a_2();
            headerBuilder.b("Cookie", cookie);
            j0.i_2 headers = headerBuilder.c();
            glideUrl = new j0.c(imageUrl, headers);

        } else {
            glideUrl = imageUrl;
        }
        return glideUrl;
    }

    /**
     * Only a finishing activity clears the detector; other changes keep it.
     */
    @Override
    public void notifyActivityChanged(Activity activity) {
        if (activity.isFinishing()) {
            Logger.log(TAG, "onActivityChanged: gestureDetector to null");
            gestureDetector = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The detector needs an activity; if the binder is destroyed none is built and this event
        // only returns false.
        if (gestureDetector == null) {


            if (!binder.isDestroyed()) {

                Logger.log(TAG, "onTouch: init gestureDetector");
                this.gestureDetector = new GestureDetector(binder.getActivity(),
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public void onLongPress(MotionEvent e) {
                                super.onLongPress(e);
                                Logger.log(TAG, "onLongPress: " + e.getY() + "," + e.getRawY());
                                // Uses view-relative coordinates, not raw screen ones.
                                handleLongPress(new PointF(e.getX(), e.getY()));

                            }
                        });

            }

        }

        if (gestureDetector != null)
            gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false so the long click is not reported as consumed.
        handleLongPress(new PointF(v.getX(), v.getY()));
        return false;
    }
}
