package groupfilter;

import com.galvonex.domain.GroupClassifyEntity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import log.Logger;
import store.GroupClassifyStore;
import util.GsonHolder;

/**
 * Loads the user's group classifications (the chat-list filters) changed since updateTime and keeps
 * them in GroupClassifyStore.
 */
public final class GroupFilterFetcher {

    private GroupFilterFetcher() {
    }

    public static void fetch(long updateTime) {
        NetManager.getInstance().sendRequest(new ClassifyListRequest(updateTime,
                new Response.ResponseListener<List<GroupClassifyEntity>>() {
                    @Override
                    protected void onSuccess(List<GroupClassifyEntity> list) {
                        GroupClassifyStore.instance().saveAll(list);
                    }

                    @Override
                    protected void onFail(NetworkException e) {
                        Logger.warn("GroupFilterFetcher", "classify list failed: " + e.getErrorMessage());
                    }
                }));
    }

    private static class ClassifyListRequest extends PureJSONRequest<List<GroupClassifyEntity>> {
        private final long updateTime;

        ClassifyListRequest(long updateTime, Response.ResponseListener<List<GroupClassifyEntity>> listener) {
            super(UrlUtils.buildDefaultUrl("openapi/client/v1/groupassist/classify/listClassify"), listener);
            this.updateTime = updateTime;
        }

        @Override
        public String getPureJSON() throws JSONException {
            return new JSONObject().put("updateTime", updateTime).toString();
        }

        @Override
        protected List<GroupClassifyEntity> parse(String data) throws ParseException {
            try {
                return GsonHolder.getGson().fromJson(data, new TypeToken<List<GroupClassifyEntity>>() {
                }.getType());
            } catch (Exception e) {
                throw new ParseException(e);
            }
        }
    }
}
