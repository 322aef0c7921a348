/*
 * Stand-in for the CAD host's string table: the plug-in's language class fills it with putString
 * and the form reads it with getString (null for an id nobody put).
 */
import java.util.HashMap;
import java.util.Map;

public class StringTable {
    private final Map<Integer, String> strings = new HashMap<>();

    public void putString(int id, String text) {
        strings.put(id, text);
    }

    public String getString(int id) {
        return strings.get(id);
    }
}
