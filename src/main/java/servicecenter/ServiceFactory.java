package servicecenter;

import com.melvenix.android.bizservice.AbsBizService;
import com.melvenix.android.bizservice.service.RecordService;

/** Hands out the biz service the light-app operations record audio with. */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static AbsBizService<?, ?> getBizService() {
        return RecordService.getInstance();
    }
}
