package avatar;

import com.dornemex.eas.eclite.model.PersonDetail;

import app.util.UrlUtils2;

/**
 * The avatar address that person rows show for a person (its photo at list size).
 */
public final class PersonAvatarHelper {

    private PersonAvatarHelper() {
    }

    public static String getPersonAvatar(PersonDetail person) {
        return person == null ? null : UrlUtils2.getAvatarUrl(person.photoUrl);
    }
}
