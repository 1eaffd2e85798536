package entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A medal of a person, as the medal list answers it (GetMedalRequest): its name and icon. An
 * empty JSON object gives a placeholder medal without name or icon.
 */
public class Colleague implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String iconUrl;

    public Colleague(JSONObject json) {
        name = json.optString("name");
        iconUrl = json.optString("iconUrl");
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
