/*
 * Gson serializer and deserializer for RecentFile. It writes only the absolute path, as an object
 * with a single path key. On reading, it rebuilds a RecentFile from that path's file URI, so
 * nothing but the path survives a round trip.
 */
package app.adapters;

import com.velvera.collabpdf.data.RecentFile;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;

public final class FileJsonAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json,
                              Type typeOfT,
                              JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        // Gson's JsonObject.get returns null for an absent key, so an object without path makes
        // getAsString throw.
        String path = jsonObject.get("path").getAsString();
        return new RecentFile(new File(path).toURI());
    }

    @Override
    public JsonElement serialize(Object obj,
                                 Type type,
                                 JsonSerializationContext context) {
        File file = (RecentFile) obj;
        JsonObject jsonObject = new JsonObject();
        // Writing the absolute path means a relative file comes back absolute: docs/a.pdf with
        // working directory /data reads back as /data/docs/a.pdf.
        jsonObject.addProperty("path", file.getAbsolutePath());
        return jsonObject;
    }
}
