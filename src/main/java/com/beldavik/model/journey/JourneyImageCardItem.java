/*
 * Card item that shows one image in a reusable view and opens a target when the image is tapped.
 * getView inflates the layout only when no view is given and keeps the image view in a ViewHolder
 * tag. It loads the image only when current is 0. A tap goes either to a detail screen, using an
 * id and authorCenter taken from the link, or to a web page titled with the label.
 */
package com.beldavik.model.journey;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.beldavik.R;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.roundedimageview.RoundedImageView;

public class JourneyImageCardItem extends JourneyBaseCardItem {
    private static final String TAG = "ImageCardItem";

    private String label;
    private String url;
    private int mCurrent = -1;
    private String hrefUrl;
    /**
     * Shadows the base class's mContext; the constructor sets both to the same context.
     */
    private Context mContext;

    public JourneyImageCardItem(Context context, String image, String url, String label, int current) {
        super(context);

        // The image argument is stored as url for loading, and the url argument as hrefUrl for
        // taps.
        this.url = image;
        this.mContext = context;
        this.label = label;
        this.hrefUrl = url;
        this.mCurrent = current;


    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_journey_imagecard, null);
            viewHolder = new ViewHolder();
            viewHolder.showIv = convertView.findViewById(R.id.journey_card_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The glide_uri tag records the last URL bound, so a recycled view with the same URL is
        // not reloaded. The tag is set even when no load runs because current is not 0.
        if (!url.equals(viewHolder.showIv.getTag(R.id.glide_uri))) {
            if (mCurrent == 0) {
                GlideUtils.load(url, viewHolder.showIv, R.drawable.card_stack);
            }
            viewHolder.showIv.setTag(R.id.glide_uri, url);
        }

        // Each bind installs a new listener in place of any earlier one, so a recycled view opens
        // this item's link.
        viewHolder.showIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty link makes the tap do nothing.
                if (hrefUrl != null && hrefUrl.length() > 0) {
                    Log.e("TAG", "hrefUrl: " + hrefUrl);
                    if (StringUtils.hasContains(hrefUrl, StringUtils.append("huazhu://", "id"))) {
                        String id = StringUtils.extractUrlMapsValueForKey(hrefUrl, StringUtils.append("huazhu://", "id"));
                        String authorCenter = StringUtils.extractUrlMapsValueForKey(hrefUrl, "authorCenter");
                        // authorCenter defaults to 2 when absent or not a number.
                        LightTravelDetailActivity.start(mContext, id, parseAuthorCenter(authorCenter));
                    } else {
                        WebMessageActivity.startActivity(mContext, hrefUrl, label);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * For example, "1" gives 1, while null or "x" gives 2.
     */
    private static int parseAuthorCenter(String authorCenter) {
        if (authorCenter == null) {
            return 2;
        }
        try {
            return Integer.valueOf(authorCenter);
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /**
     * Kept in the convertView tag so that reuse skips findViewById.
     */
    public static class ViewHolder {
        public RoundedImageView showIv;
    }
}
