package appinfo;

/**
 * Whether an app opens as a hybrid (offline package) app; answered by the app center
 * (AppEntityLoader.checkHybrid).
 */
public interface HybridChecker {

    interface Callback {
        void onResult(boolean isHybridMode);
    }
}
