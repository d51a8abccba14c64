package org.kymjs.chat.lyface;

import com.rockerhieu.emojicon.emoji.Emojicon;

import org.kymjs.chat.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps face names ("[微笑]") to their drawables, over every face set.
 */
public class FaceHandler {
    /** The delete key shown as the last cell of a face page. */
    static final Emojicon DELETE = new Emojicon(R.drawable.face_delete, "[delete]", "删除");

    private static Map<String, Integer> sResources;

    /**
     * A face whose text form is its show name in brackets.
     */
    static Emojicon face(int icon, String showName) {
        return new Emojicon(icon, "[" + showName + "]", showName);
    }

    /**
     * @return the drawable of the face, or 0 for text that names no face
     */
    public static int getResourceId(String name) {
        if (sResources == null) {
            Map<String, Integer> resources = new HashMap<>();
            for (Emojicon emojicon : PigFace.DATA) {
                resources.put(emojicon.getName(), emojicon.getIcon());
            }
            for (Emojicon emojicon : OpenFace.DATA) {
                resources.put(emojicon.getName(), emojicon.getIcon());
            }
            sResources = resources;
        }
        Integer id = sResources.get(name);
        return id == null ? 0 : id;
    }
}
