// Stand-in for the app's fork of emojicon (com.rockerhieu.emojicon), not served by Maven Central (1.3.1 there lacks these members): only the members the app calls.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

/** Grid cells showing each face's drawable. */
public class EmojiAdapter extends ArrayAdapter<Emojicon> {

    public EmojiAdapter(Context context, List<Emojicon> data) {
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Emojicon emoji = getItem(position);
        view.setImageResource(emoji == null ? 0 : emoji.getIcon());
        view.setContentDescription(emoji == null ? null : emoji.getShowName());
        return view;
    }
}
