package com.galvonex.web.task;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.HBIS.yzj.R;
import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.room.webTask.WebTaskEntity;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.ui.WebParams;
import com.galvonex.web.view.SampleWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;
import app.util.ToastUtils;
import common.ViewSnapshot;
import log.Logger;

/**
 * Web pages and mini apps parked as floating tasks. A task is a web_task row (WebTaskDao): its key
 * (a web page's uid, a mini app's app id), launch parameters and a snapshot of the page. While the
 * process lives, a parked web page also keeps its web view, so opening the task again takes the
 * page up where it was. At most MAX_TASKS are kept; the float ball on the other screens shows
 * them.
 */
public final class WebTaskHelper {
    private static final String TAG = "WebTaskHelper";
    public static final int MAX_TASKS = 5;
    public static final int TYPE_WEB = 0;
    public static final int TYPE_MINI_APP = 1;

    /** Web views kept for parked pages, by task key. */
    private static final Map<String, SampleWebView> CACHED_VIEWS = new HashMap<>();

    private WebTaskHelper() {
    }

    // ----- web pages -----

    /** The web view for a page: the kept one of its parked task, or a new one. */
    public static CacheViewWrapper obtainCacheView(WebParams params) {
        String uid = params.isFromTask() ? params.getUid() : params.generateTaskUid();
        SampleWebView cached = CACHED_VIEWS.get(uid);
        if (cached != null) {
            if (cached.getParent() instanceof ViewGroup) {
                ((ViewGroup) cached.getParent()).removeView(cached);
            }
            return new CacheViewWrapper(uid, cached, CacheViewWrapper.Type.FLOAT_ACTIVE);
        }
        SampleWebView view = new SampleWebView(new MutableContextWrapper(AppContext.getApplication()));
        return new CacheViewWrapper(uid, view, CacheViewWrapper.Type.NEW);
    }

    public static void setTaskDetached(CacheViewWrapper wrapper, boolean detached) {
        wrapper.setDetached(detached);
    }

    /** Whether a parked task still keeps this page's web view. */
    public static boolean isTaskRunning(String taskId) {
        return CACHED_VIEWS.containsKey(taskId);
    }

    public static boolean hasTask(String taskKey) {
        return find(taskKey) != null;
    }

    public static boolean isSameWeb(String taskKey) {
        return hasTask(taskKey);
    }

    public static boolean isInTask(String appId) {
        return hasTask(appId);
    }

    public static int webCount() {
        return all().size();
    }

    public static boolean isOverLimit() {
        return webCount() >= MAX_TASKS;
    }

    /** Whether the page may be parked: it is a task already, or there is room for one more. */
    public static boolean canResume(Activity activity, CacheViewWrapper wrapper, String appId) {
        if (isSameWeb(wrapper.getTaskKey()) || !isOverLimit()) {
            return true;
        }
        ToastUtils.show(activity, R.string.web_float_drag_over);
        return false;
    }

    /** Parks the page with a snapshot of snapshotView; keep tells whether its web view stays alive. */
    public static void persistTask(CacheViewWrapper wrapper, WebParams params, View snapshotView, boolean keep) {
        Bitmap bitmap = ViewSnapshot.capture(snapshotView);
        if (bitmap != null) {
            saveSnapshot(wrapper, params, bitmap, keep);
        }
    }

    public static void saveSnapshot(CacheViewWrapper wrapper, WebParams params, Bitmap bitmap, boolean keep) {
        String uid = wrapper.getUid();
        WebParams stored = params.buildUpon().withUid(uid).build();
        save(uid, TYPE_WEB, params.getAppId(), stored, bitmap);
        CACHED_VIEWS.put(uid, wrapper.getView());
        Logger.info(TAG, "saveSnapshot: " + uid + ", keep=" + keep);
    }

    /** The page is in front again. */
    public static void resumeTask(String uid) {
        touch(uid);
    }

    public static void updateTaskUrl(String uid, String gardavexUrl, String url) {
        WebTaskEntity entity = find(uid);
        if (entity == null) {
            return;
        }
        Object params = readParams(entity);
        if (params instanceof WebParams) {
            WebParams webParams = (WebParams) params;
            if (gardavexUrl != null) {
                webParams.setOriginalGardavexUrl(gardavexUrl);
            }
            if (url != null) {
                webParams.setUrlParams(url);
            }
            entity.setParams(writeParams(webParams));
            AppCenterDatabase.webTaskDao().update(entity);
        }
    }

    /** The stored launch parameters of a task (WebParams or MiniAppParams), or null. */
    public static Object getTaskParams(WebTaskEntity entity) {
        return readParams(entity);
    }

    // ----- mini apps -----

    public static boolean checkFloatPermission(Activity activity, MiniAppParams params, View rootLayout) {
        if (isInTask(params.getAppId()) || !isOverLimit()) {
            return true;
        }
        ToastUtils.show(activity, R.string.web_float_drag_over);
        return false;
    }

    public static void saveFloatTask(MiniAppParams params, View rootLayout, boolean keep) {
        Bitmap bitmap = ViewSnapshot.capture(rootLayout);
        if (bitmap != null) {
            save(params.getAppId(), TYPE_MINI_APP, params.getAppId(), params, bitmap);
        }
    }

    /** Refreshes the snapshot of a mini app that is parked already. */
    public static void saveTaskSnapshot(MiniAppParams params, View rootLayout, boolean keep) {
        if (params != null && isInTask(params.getAppId())) {
            saveFloatTask(params, rootLayout, keep);
        }
    }

    public static void onTaskResumed(String appId) {
        touch(appId);
    }

    public static void saveMiniAppUrl(String appId, String gardavexUrl, String url) {
        touch(appId);
    }

    // ----- app events -----

    /** The main screen is up: parked tasks show in the float ball. */
    public static void onHomeCreated() {
        int count = webCount();
        if (count > 0) {
            WebTaskFloatBall.getInstance().show(count);
        }
    }

    /** Tasks belong to the user who parked them: all go, with their snapshots and kept views. */
    public static void onUserLogout() {
        List<WebTaskEntity> tasks = all();
        for (WebTaskEntity entity : tasks) {
            deleteSnapshot(entity);
        }
        // No tasks also when no user database is open (a logout at the start, before any sign-in).
        if (!tasks.isEmpty()) {
            AppCenterDatabase.webTaskDao().deleteAll();
        }
        destroyViews();
    }

    /** Removes one task. */
    public static void removeTask(WebTaskEntity entity) {
        deleteSnapshot(entity);
        AppCenterDatabase.webTaskDao().delete(entity);
        SampleWebView view = CACHED_VIEWS.remove(entity.getTaskKey());
        if (view != null) {
            view.getWebControl().onDestroy();
        }
        refreshFloatBall();
    }

    public static List<WebTaskEntity> all() {
        try {
            return AppCenterDatabase.webTaskDao().getAll();
        } catch (RuntimeException e) {
            // No user database is open (nobody is signed in).
            return new ArrayList<>();
        }
    }

    // ----- storage -----

    private static WebTaskEntity find(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return null;
        }
        for (WebTaskEntity entity : all()) {
            if (taskKey.equals(entity.getTaskKey())) {
                return entity;
            }
        }
        return null;
    }

    private static void save(String taskKey, int type, String appId, Serializable params, Bitmap bitmap) {
        WebTaskEntity entity = find(taskKey);
        if (entity == null) {
            entity = new WebTaskEntity();
            entity.setTaskKey(taskKey);
        }
        entity.setType(type);
        entity.setAppId(appId);
        entity.setParams(writeParams(params));
        entity.setSnapshotPath(writeSnapshot(taskKey, bitmap));
        entity.setSnapshotWidth(bitmap.getWidth());
        entity.setSnapshotHeight(bitmap.getHeight());
        entity.setUpdateTime(System.currentTimeMillis());
        AppCenterDatabase.webTaskDao().insert(entity);
        refreshFloatBall();
    }

    private static void touch(String taskKey) {
        WebTaskEntity entity = find(taskKey);
        if (entity != null) {
            entity.setUpdateTime(System.currentTimeMillis());
            AppCenterDatabase.webTaskDao().update(entity);
        }
    }

    private static void refreshFloatBall() {
        int count = webCount();
        if (count > 0) {
            WebTaskFloatBall.getInstance().show(count);
        } else {
            WebTaskFloatBall.getInstance().hide();
        }
    }

    private static String writeSnapshot(String taskKey, Bitmap bitmap) {
        File dir = new File(AppContext.getApplication().getFilesDir(), "web_task");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(taskKey.hashCode()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.error(TAG, "writeSnapshot: " + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    private static void deleteSnapshot(WebTaskEntity entity) {
        if (entity.getSnapshotPath() != null) {
            new File(entity.getSnapshotPath()).delete();
        }
    }

    private static void destroyViews() {
        for (SampleWebView view : CACHED_VIEWS.values()) {
            view.getWebControl().onDestroy();
        }
        CACHED_VIEWS.clear();
    }

    private static String writeParams(Serializable params) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(params);
            }
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error(TAG, "writeParams: " + e.getMessage());
            return null;
        }
    }

    private static Object readParams(WebTaskEntity entity) {
        if (entity.getParams() == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(entity.getParams(), Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.error(TAG, "readParams: " + e.getMessage());
            return null;
        }
    }
}
