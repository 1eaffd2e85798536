/*
 * Wraps the native vision4m library for face detection and liveness checks on OpenCV Mat frames,
 * passing each Mat's native address and partnerId to the native methods. getInstance loads the
 * library once, after Preloader.preload, and creates the shared instance. initModel loads a
 * feature model from a facesdk folder on external storage and caches whether that succeeded.
 */
package com.welleto.vision4m;

import android.content.Context;
import android.os.Environment;

import preload.Preloader;

import java.lang.ref.WeakReference;

import org.opencv.core.Mat;

public class V4Edge {
    private static V4Edge instance;
    private final Object lock = new Object();
    private String partnerId = "not_mandatory_for_partner" ;
    private static WeakReference<Context> contextRef;
    public static boolean libraryLoaded = false;
    public boolean modelLoaded = false;

    public boolean ready = false ;

    public float threshold = 0.915f ;  // 活体判断阈值 0.915

    public V4Edge(Context context) {
        init(context);
    }

    /**
     * 获取实例
     * @param context 上下文
     */
    public static V4Edge getInstance(Context context) {
        // The context is replaced on every call and held only weakly.
        contextRef = new WeakReference<>(context);
        if (instance == null) {
            if (!libraryLoaded) {
                Preloader.preload();
                System.loadLibrary("vision4m");
                libraryLoaded = true;
            }

            synchronized (V4Edge.class) {
                if (instance == null) {
                    instance = new V4Edge(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
    }

    private String getPartnerId(){
        return partnerId ;
    }

    /**
     * 判断指定的 Mat 中是否有最大人脸，并通过 info 参数返回位置大小等信息
     * @param mat 指定的 Mat 空间
     * @param info 输出的最大人脸信息数组
     */
    public boolean hasMaximumFace(Mat mat, int[] info) {
        return getMaximumFace2(mat.nativeObj, info, getPartnerId());
    }

    /**
     * 判断 Mat 中的人脸是真人还是照片
     */
    public boolean testLiveness(Mat mat, int[] info) {
        // The native score must exceed threshold strictly: a score of 0.92 passes, but 0.915 does
        // not.
        return testLivenessFromMat(mat.nativeObj, info, getPartnerId()) > threshold;
    }

    /**
     * 初始化模型
     * @param name  模型名称
     * @param modelType 模型类型
     * @return 是否初始化成功
     */
    public boolean initModel(String name,  int modelType) {
        // Once a load succeeds, later calls return true without loading, whatever name and type
        // they pass; a failed load is retried on the next call.
        if (!modelLoaded) {
            String model_path = Environment.getExternalStorageDirectory() + "/facesdk/" + name;
            modelLoaded = initFeatureModel(model_path, modelType);
        }
        return modelLoaded;
    }

    private native boolean initFeatureModel(String model_path, int model);

    private native float testLivenessFromMat(long aAddr, int[] info, String partner);

    public native boolean getMaximumFace2(long aAddr, int[] info, String partner);
}
