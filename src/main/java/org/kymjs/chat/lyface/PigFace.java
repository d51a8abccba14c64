package org.kymjs.chat.lyface;

import com.rockerhieu.emojicon.emoji.Emojicon;

import org.kymjs.chat.R;

/**
 * The pig face set, page 0 of the face panel. A face is typed into the text as its name in
 * brackets; the last entry is the panel's delete key.
 */
public class PigFace {
    public static final Emojicon[] DATA = {
            FaceHandler.face(R.drawable.face_pig_01, "猪猪开心"),
            FaceHandler.face(R.drawable.face_pig_02, "猪猪哭泣"),
            FaceHandler.face(R.drawable.face_pig_03, "猪猪生气"),
            FaceHandler.face(R.drawable.face_pig_04, "猪猪害羞"),
            FaceHandler.face(R.drawable.face_pig_05, "猪猪点赞"),
            FaceHandler.face(R.drawable.face_pig_06, "猪猪晚安"),
            FaceHandler.face(R.drawable.face_pig_07, "猪猪吃饭"),
            FaceHandler.face(R.drawable.face_pig_08, "猪猪比心"),
            FaceHandler.DELETE,
    };
}
