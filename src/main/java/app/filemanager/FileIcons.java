/*
 * Chooses drawables for file list entries and loads file thumbnails into image views. Both loaders
 * first pass the context through safeContext and return silently when it yields null. getFileIcon
 * maps a file name to a file type and each type to a set of three icons, and pickIcon chooses
 * among them by the secret and hybrid flags. getFileIconDefault asks for the plain icon of a
 * non-folder.
 */
package app.filemanager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvonex.utils.FileTypeMapper;
import com.galvonex.utils.YZJFileType;

import java.io.File;

import app.util.StringUtils3;
import app.AppContext;
import app.strings.DrawableRes2;

public class FileIcons {

    /**
     * Returns null only when the given context is an activity that is finishing or destroyed; a
     * null context yields the application context instead. Callers treat null as "do not load", so
     * no image request is started for a screen that is going away.
     */
    private static Context safeContext(Context context) {
        if (context != null) {
            if ((context instanceof FragmentActivity)
                    && (((FragmentActivity) context).isFinishing() || ((FragmentActivity) context).isDestroyed())) {
                return null;
            }
            if (context instanceof Activity
                    && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return null;
            }
            return context;
        }
        return AppContext.getContext();
    }

    public static void loadFileImage(Context context, String path, ImageView view, int loadingRes, int errorRes) {
        Context safeContext = safeContext(context);
        if (safeContext == null) {
            return;
        }
        // The two loaders differ only in the disk cache strategy: ALL here, RESULT in
        // loadFileImageResult; loadingRes and errorRes are passed through unchanged. A null path
        // throws from the File constructor before any load begins.
        i_2.y(safeContext).v(new File(path)).d0().G().j(DiskCacheStrategy.ALL)
                .v(loadingRes)
                .L(errorRes)
                .p(view);
    }

    public static void loadFileImageResult(Context context, String path, ImageView view, int loadingRes, int errorRes) {
        Context safeContext = safeContext(context);
        if (safeContext == null) {
            return;
        }
        // Same chain as loadFileImage except for DiskCacheStrategy.RESULT, so a change to one
        // loader's chain usually belongs in the other as well.
        i_2.y(safeContext).v(new File(path)).d0().G().j(DiskCacheStrategy.RESULT)
                .v(loadingRes)
                .L(errorRes)
                .p(view);
    }

    public static int getFileIcon(String fileName, boolean hasLock, boolean isWpsSecret, boolean isHybird, boolean isFolder) {
        // A folder short-circuits every other input: the name and the lock, secret and hybrid
        // flags are ignored. It returns the common folder icon, which differs from the v10 folder
        // set chosen when the mapper reports FOLDER below.
        if (isFolder) {
            return DrawableRes2.folder_icon_common_file;
        }

        // A name that StringUtils3 reports empty gets the unknown icon set without reaching
        // toLowerCase or the mapper, still varied by the secret and hybrid flags.
        if (StringUtils3.isEmpty(fileName)) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_unknow_lock,
                    DrawableRes2.v10_file_icon_unknow_yun,
                    DrawableRes2.v10_file_icon_unknow);
        }

        // The name is lowercased before mapping, so names differing only in letter case get the
        // same type and the same icon.
        YZJFileType fileType = FileTypeMapper.getFileType(fileName.toLowerCase());
        // Branches are tested in order and the first matching type wins; they differ only in the
        // three icons handed to pickIcon. Example: for "Report.PDF" with isWpsSecret false and
        // isHybird true, if the mapper returns PDF, the call reaches pickIcon with pdf_lock,
        // pdf_yun and pdf, and yields v10_file_icon_pdf_yun.
        if (fileType == YZJFileType.WORD) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_doc_lock,
                    DrawableRes2.v10_file_icon_doc_yun,
                    DrawableRes2.v10_file_icon_doc);
        } else if (fileType == YZJFileType.PPT) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_ppt_lock,
                    DrawableRes2.v10_file_icon_ppt_yun,
                    DrawableRes2.v10_file_icon_ppt);
        } else if (fileType == YZJFileType.EXCEL) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_xls_lock,
                    DrawableRes2.v10_file_icon_xls_yun,
                    DrawableRes2.v10_file_icon_xls);
        } else if (fileType == YZJFileType.ZIP) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_zip_lock,
                    DrawableRes2.v10_file_icon_zip_yun,
                    DrawableRes2.v10_file_icon_zip);
        } else if (fileType == YZJFileType.PDF) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_pdf_lock,
                    DrawableRes2.v10_file_icon_pdf_yun,
                    DrawableRes2.v10_file_icon_pdf);
        } else if (fileType == YZJFileType.OFD) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_ofd_lock,
                    DrawableRes2.v10_file_icon_ofd_yun,
                    DrawableRes2.v10_file_icon_ofd);
        } else if (fileType == YZJFileType.AUDIO) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_voice_lock,
                    DrawableRes2.v10_file_icon_voice_yun,
                    DrawableRes2.v10_file_icon_voice);
        } else if (fileType == YZJFileType.VIDEO) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_video_lock,
                    DrawableRes2.v10_file_icon_video_yun,
                    DrawableRes2.v10_file_icon_video);
        } else if (fileType == YZJFileType.IMAGE) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_image_lock,
                    DrawableRes2.v10_file_icon_image_yun,
                    DrawableRes2.v10_file_icon_image);
        } else if (fileType == YZJFileType.TEXT) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_text_lock,
                    DrawableRes2.v10_file_icon_text_yun,
                    DrawableRes2.v10_file_icon_text);
        } else if (fileType == YZJFileType.CAD) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_cad_lock,
                    DrawableRes2.v10_file_icon_cad_yun,
                    DrawableRes2.v10_file_icon_cad);
        } else if (fileType == YZJFileType.NUMBERS) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_numbers_lock,
                    DrawableRes2.v10_file_icon_numbers_yun,
                    DrawableRes2.v10_file_icon_numbers);
        } else if (fileType == YZJFileType._3DMAX) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_3dmax_lock,
                    DrawableRes2.v10_file_icon_3dmax_yun,
                    DrawableRes2.v10_file_icon_3dmax);
        } else if (fileType == YZJFileType.AE) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_ae_lock,
                    DrawableRes2.v10_file_icon_ae_yun,
                    DrawableRes2.v10_file_icon_ae);
        } else if (fileType == YZJFileType.AI) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_ai_lock,
                    DrawableRes2.v10_file_icon_ai_yun,
                    DrawableRes2.v10_file_icon_ai);
        } else if (fileType == YZJFileType.AXURE) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_axure_lock,
                    DrawableRes2.v10_file_icon_axure_yun,
                    DrawableRes2.v10_file_icon_axure);
        } else if (fileType == YZJFileType.CORELDRAW) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_coreldraw_lock,
                    DrawableRes2.v10_file_icon_coreldraw_yun,
                    DrawableRes2.v10_file_icon_coreldraw);
        } else if (fileType == YZJFileType.FLASH) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_flash_lock,
                    DrawableRes2.v10_file_icon_flash_yun,
                    DrawableRes2.v10_file_icon_flash);
        } else if (fileType == YZJFileType.HTML) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_html_lock,
                    DrawableRes2.v10_file_icon_html_yun,
                    DrawableRes2.v10_file_icon_html);
        } else if (fileType == YZJFileType.JAVA) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_java_lock,
                    DrawableRes2.v10_file_icon_java_yun,
                    DrawableRes2.v10_file_icon_java);
        } else if (fileType == YZJFileType.KEYNOTE) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_keynote_lock,
                    DrawableRes2.v10_file_icon_keynote_yun,
                    DrawableRes2.v10_file_icon_keynote);
        } else if (fileType == YZJFileType.PAGES) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_pages_lock,
                    DrawableRes2.v10_file_icon_pages_yun,
                    DrawableRes2.v10_file_icon_pages);
        } else if (fileType == YZJFileType.PS) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_ps_lock,
                    DrawableRes2.v10_file_icon_ps_yun,
                    DrawableRes2.v10_file_icon_ps);
        } else if (fileType == YZJFileType.SKETCH) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_sketch_lock,
                    DrawableRes2.v10_file_icon_sketch_yun,
                    DrawableRes2.v10_file_icon_sketch);
        } else if (fileType == YZJFileType.VISIO) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_visio_lock,
                    DrawableRes2.v10_file_icon_visio_yun,
                    DrawableRes2.v10_file_icon_visio);
        } else if (fileType == YZJFileType.FOLDER) {
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_folder_lock,
                    DrawableRes2.v10_file_icon_folder_yun,
                    DrawableRes2.v10_file_icon_folder);
        } else {
            // Any type not listed above, including a null result from the mapper, lands here with
            // the unknown set, so a new type needs its own branch before this else to get its own
            // icons.
            return pickIcon(hasLock, isWpsSecret, isHybird,
                    DrawableRes2.v10_file_icon_unknow_lock,
                    DrawableRes2.v10_file_icon_unknow_yun,
                    DrawableRes2.v10_file_icon_unknow);
        }
    }

    /**
     * isWpsSecret picks the lock icon, else isHybird picks the cloud icon, else the plain icon.
     * Both hasLock cases use the same icon set, so hasLock does not change the result.
     */
    private static int pickIcon(boolean hasLock, boolean isWpsSecret, boolean isHybird,
                                int lockIcon, int yunIcon, int defaultIcon) {
        // Example: with isWpsSecret and isHybird both true, the result is lockIcon because the
        // secret test comes first; with both false it is defaultIcon.
        return isWpsSecret ? lockIcon : (isHybird ? yunIcon : defaultIcon);
    }

    public static int getFileIconDefault(String fileName, boolean hasLock) {
        // With the secret, hybrid and folder flags all false, pickIcon always returns the plain
        // icon of the mapped type, such as v10_file_icon_doc for a WORD name, and never the common
        // folder icon.
        return getFileIcon(fileName, hasLock, false, false, false);
    }
}
