/*
 * Gson deserializer that builds a PersonInfo from the org.json JSONObject form of the incoming
 * element.
 */
package person

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dornemex.eas.eclite.model.PersonInfo
import org.json.JSONObject
import java.lang.reflect.Type

class PersonInfoDeserializer : JsonDeserializer<PersonInfo> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PersonInfo {
        // A null element becomes the text "null", which JSONObject rejects with a JSONException.
        return PersonInfo(JSONObject(json.toString()))
    }
}
