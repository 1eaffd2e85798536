package common;

import android.app.Activity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.utils.PersonDetailUtils;

import app.services.PersonServiceProvider;
import app.util.IntentLauncher;
import kotlin.Unit;
import publicaccount.EmptyBodyResponse;
import publicaccount.SubscribePublicAccountRequest;

/** Person look-ups and person pages that light apps open. */
public final class PersonRouter {

    public interface OnResult {
        void onResult(PersonDetail personDetail, String identity);
    }

    private PersonRouter() {
    }

    /** Subscribes the public account in the background; the caller opens its page right away. */
    public static void subscribePubAcc(Activity activity, PersonDetail account) {
        if (account == null) {
            return;
        }
        SubscribePublicAccountRequest request = new SubscribePublicAccountRequest();
        request.setPublicAccountId(account.id);
        request.setFlag(1);
        NetClient.send(activity, request, new EmptyBodyResponse(), null);
    }

    /** The person's info page; a person not in the cache opens with the id only. */
    public static void openPersonSpace(Activity activity, String personId) {
        PersonDetail detail = PersonDetailUtils.findPersonDetail(personId);
        if (detail == null) {
            detail = new PersonDetail();
            detail.id = personId;
        }
        IntentLauncher.openUserInfo(activity, detail);
    }

    /**
     * The person with this id, from the cache or fetched (a public account, "XT-...", with its
     * subscription state); nothing is delivered when none is found.
     */
    public static void findPerson(Activity activity, String personId, OnResult callback) {
        if (personId != null && personId.startsWith("XT-")) {
            PersonServiceProvider.getPersonService().enqueuePublicAccount(personId, detail -> {
                if (callback != null && !activity.isFinishing()) {
                    callback.onResult(detail, personId);
                }
                return Unit.INSTANCE;
            });
            return;
        }
        PersonDetailUtils.getPersonDetailAsync(personId, (id, detail) -> {
            if (callback != null && !activity.isFinishing()) {
                callback.onResult(detail, id);
            }
        });
    }

    /** As findPerson; the type tells what the source id is (1: a person id) and only person ids are known. */
    public static void findPersonByType(Activity activity, String source, int type, OnResult callback) {
        findPerson(activity, source, callback);
    }
}
