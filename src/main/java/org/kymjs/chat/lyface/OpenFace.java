package org.kymjs.chat.lyface;

import com.rockerhieu.emojicon.emoji.Emojicon;

import org.kymjs.chat.R;

/**
 * The general face set, page 1 of the face panel. A face is typed into the text as its name in
 * brackets; the last entry is the panel's delete key.
 */
public class OpenFace {
    public static final Emojicon[] DATA = {
            FaceHandler.face(R.drawable.face_open_01, "微笑"),
            FaceHandler.face(R.drawable.face_open_02, "大笑"),
            FaceHandler.face(R.drawable.face_open_03, "害羞"),
            FaceHandler.face(R.drawable.face_open_04, "流泪"),
            FaceHandler.face(R.drawable.face_open_05, "生气"),
            FaceHandler.face(R.drawable.face_open_06, "惊讶"),
            FaceHandler.face(R.drawable.face_open_07, "得意"),
            FaceHandler.face(R.drawable.face_open_08, "睡觉"),
            FaceHandler.face(R.drawable.face_open_09, "点赞"),
            FaceHandler.face(R.drawable.face_open_10, "爱心"),
            FaceHandler.face(R.drawable.face_open_11, "玫瑰"),
            FaceHandler.face(R.drawable.face_open_12, "再见"),
            FaceHandler.DELETE,
    };
}
