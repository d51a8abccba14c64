/*
 * Binds travel-note entries into rows of a single body layout: title, text, cover, author avatar
 * and name, location, read and like counts, and up to two colored label chips. convert looks up
 * every view of the row, stores them in adapter fields and fills them. setStrList, getLableList
 * and setList then work on those same fields, so they only affect the row being bound and must run
 * inside convert, after the lookups. Labels arrive as one comma-separated string and are matched
 * against the LyConfig.JourneyLabelNum values. Tapping a row opens LightTravelDetailActivity for
 * that note's id.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.model.JourneyHomeModel;
import com.beldavik.model.LabelBean;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.BadgeCircleImageView;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JourneyAdapter extends SuperBaseAdapter<JourneyHomeModel.TravelNotedetail> {

    /**
     * These view fields do not belong to any one row; they hold the views of whichever row convert
     * is binding and are overwritten on every call.
     */
    private TextView journey_travles_title_tv;
    private TextView journey_travles_des_tv;
    private TextView journey_travles_notesdes_tv;
    private TextView journey_travles_username;
    private TextView journey_travles_city_tv;
    private TextView journey_travles_seeno_tv;
    private TextView journey_travles_love_tv;

    private RoundedImageView journey_travles_rv;
    private BadgeCircleImageView journey_travles_usrlogo;

    private FlowLayout journey_travles_tags;
    private ImageView ellipsis;

    private TextView journey_travles_notestitle_tv;

    private TextView journey_travles_zai;

    private final static int  TYPE_TITLE = 0x00000001;
    private final static int  TYPE_ITEM = 0x00000002;


    @Override
    public int getItemViewType(int position) {
        // Defers to SuperBaseAdapter, so every row gets the view type the base adapter assigns.
        return super.getItemViewType(position);
    }

    public JourneyAdapter(Context context, List<JourneyHomeModel.TravelNotedetail> itemList) {
        super(context, itemList);
    }


    @Override
    protected void convert(BaseViewHolder holder, JourneyHomeModel.TravelNotedetail item, int position) {



            // Views are looked up again on each bind and stored in the shared fields; setStrList
            // and setList further down read journey_travles_tags from here.
            journey_travles_title_tv = holder.getView(R.id.journey_travles_title_tv);
            journey_travles_des_tv = holder.getView(R.id.journey_travles_des_tv);
            journey_travles_notesdes_tv = holder.getView(R.id.journey_travles_notesdes_tv);
            journey_travles_username = holder.getView(R.id.journey_travles_username);
            journey_travles_city_tv = holder.getView(R.id.journey_travles_city_tv);
            journey_travles_seeno_tv = holder.getView(R.id.journey_travles_seeno_tv);
            journey_travles_love_tv = holder.getView(R.id.journey_travles_love_tv);

            journey_travles_rv = holder.getView(R.id.journey_travles_rv);
            journey_travles_usrlogo = holder.getView(R.id.journey_travles_usrlogo);

            journey_travles_tags = holder.getView(R.id.journey_travles_tags);

            ellipsis = holder.getView(R.id.ellipsis);

            journey_travles_notestitle_tv = holder.getView(R.id.journey_travles_notestitle_tv);

            journey_travles_zai = holder.getView(R.id.journey_travles_zai);

            {

                // Each optional field sets visibility both ways, so a recycled row never keeps
                // text or a shown view from the note it displayed before.
                if(item.title!=null){
                    journey_travles_notestitle_tv.setVisibility(View.VISIBLE);
                    journey_travles_notestitle_tv.setText(item.title);
                }
                else{
                    journey_travles_notestitle_tv.setVisibility(View.GONE);
                }

                if(item.content!=null){
                    journey_travles_notesdes_tv.setVisibility(View.VISIBLE);
                    journey_travles_notesdes_tv.setText(item.content);
                }
                else{
                    journey_travles_notesdes_tv.setVisibility(View.GONE);
                }

                // With no cover, any pending load is cleared and the placeholder is shown, so a
                // recycled row does not keep the image it showed before.
                if(item.cover!=null){
                    GlideUtils.load(item.cover.imgUrl, journey_travles_rv, R.drawable.ic_journey_def_312x176);
                }
                else{
                    Glide.with(mContext).clear(journey_travles_rv);
                    journey_travles_rv.setImageResource(R.drawable.ic_journey_def_312x176);
                }

                // The avatar goes through GlideUtils.loadUserHeadlogo, with user_icon_default as
                // the fallback drawable.
                GlideUtils.loadUserHeadlogo(item.userAvatar, journey_travles_usrlogo, R.drawable.user_icon_default);

                // A null or empty nickname falls back to a fixed default name, and the result
                // always passes through StringUtils.hideUsername before display.
                journey_travles_username.setText(StringUtils.hideUsername((!TextUtils.isEmpty(item.userNickName) && item.userNickName.length() > 0) ? item.userNickName : "花粉"));

                // The label before the city (journey_travles_zai) and the city text are shown or
                // hidden together; a null or zero-length location counts as missing.
                if(item.location!=null&&item.location.length()>0){
                    journey_travles_zai.setVisibility(View.VISIBLE);
                    journey_travles_city_tv.setVisibility(View.VISIBLE);
                    journey_travles_city_tv.setText(item.location);
                }
                else{
                    journey_travles_zai.setVisibility(View.GONE);
                    journey_travles_city_tv.setVisibility(View.GONE);
                }

                // Counts below 10000 are shown as they are; 10000 or more reads 9999+. For
                // example, 9999 shows as 9999 and 12345 shows as 9999+. The like count below uses
                // the same rule.
                journey_travles_seeno_tv.setText((item.readNum < 10000) ? "" + item.readNum : "9999+");
                journey_travles_love_tv.setText((item.likeNum < 10000) ? "" + item.likeNum : "9999+");

                String labeldptList = item.label;

               // A null label hides the tags in the else branch below. An empty label gives [""],
               // and the tags are then hidden by setList only because no label matches.
               String[] tempArray = labeldptList != null ? labeldptList.split(",") : null;


                if (tempArray != null && tempArray.length > 0) {
                    setStrList(Arrays.asList(tempArray));
                } else {
                    journey_travles_tags.setVisibility(View.GONE);
                }

                // The check counts split parts, not matched labels. "a,b,c" gives three parts and
                // shows the ellipsis even if only one part names a known label. INVISIBLE, unlike
                // GONE, keeps the ellipsis's space in the layout.
                if(tempArray!=null&&tempArray.length>2){
                    ellipsis.setVisibility(View.VISIBLE);
                }
                else{
                    ellipsis.setVisibility(View.INVISIBLE);
                }

                // Copied into a final local so the click listener captures this row's id. A null
                // id makes the click do nothing.
                final String id = item.id;


            // The listener is replaced on every bind, so a recycled row opens the note it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(id!=null){
                        LightTravelDetailActivity.start(view.getContext() , id , LightTravelDetailActivity.AUTHOR_CENTER_TYPE_NO_SELF);
                    }
                }
            });
        }
    }

    /**
     * Turns the split label names into at most two LabelBean entries. Each entry is marked
     * highlighted and takes the label id as its type. The order follows the enum declaration order
     * returned by getLableList, not the order in the string. For example, with three matches, i
     * runs 0, 1, 2 and only the first two are kept. An empty result still reaches setList, which
     * then hides the tags.
     */
    private void setStrList(List<String> strList){
        if(strList == null || strList.isEmpty()){
            return;
        }
        int i = 0;
        List<LyConfig.JourneyLabelNum> labelList = getLableList(strList);
        LabelBean mLabel;
        List<LabelBean> labels = new ArrayList<>();
        for(LyConfig.JourneyLabelNum label:labelList){
            if(i<2) {
                mLabel = new LabelBean();
                mLabel.setDesc(label.labelName);
                mLabel.setHightLight(1);
                mLabel.setType(label.labelId);
              labels.add(mLabel);

            }
            i++;
        }
        setList(labels);
    }



    /**
     * Walks every JourneyLabelNum value and keeps those whose name is in strList, in enum order.
     * Each enum value is added at most once, however often its name repeats in the string. Names
     * must match exactly, so "a, b" splits into "a" and " b", and the leading space stops " b"
     * from matching.
     */
    private List<LyConfig.JourneyLabelNum> getLableList(List strList){
        List<LyConfig.JourneyLabelNum> tagLists = new ArrayList<>();

        if (strList != null && strList.size() > 0) {
            for (LyConfig.JourneyLabelNum tag : LyConfig.JourneyLabelNum.values()){
                if (strList.contains(tag.getLabelName())){
                    tagLists.add(tag);
                }
            }
        }
        return tagLists;
    }

    /**
     * Rebuilds the chips from scratch. removeAllViews runs before the empty check, so neither a
     * recycled row nor an empty list keeps old chips. An empty list also hides the FlowLayout.
     */
    private void setList(List<LabelBean> list) {
        journey_travles_tags.removeAllViews();
        if(list==null || list.isEmpty()){
            journey_travles_tags.setVisibility(View.GONE);
            return;
        }
        journey_travles_tags.setVisibility(View.VISIBLE);
        for(int i = 0; i<list.size(); i++){
            LabelBean bean = list.get(i);
            TextView textView = new TextView(mContext);
            textView.setText(bean.getDesc());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            // A chip gets white text on the background for its type only when it is highlighted
            // and its text is also in CommonUtils.getLabelList(). Otherwise it gets gray text on
            // the light rounded background. setStrList marks every bean highlighted, so here
            // membership in that list decides the style.
            if(bean.getHightLight() == 1 && CommonUtils.getLabelList().contains(bean.getDesc())) {
                textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                textView.setBackgroundResource(CommonUtils.getJourneyLabelBgResource(bean.getType()));
            }else {
                textView.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
                textView.setBackgroundResource(R.drawable.bg_f8f8f8_shape_corner_14);
            }
            textView.setGravity(Gravity.CENTER);
            // Padding of 10dp left and right and 3dp top and bottom, converted to pixels by
            // SizeUtils.dp2px.
            textView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(3), SizeUtils.dp2px(10), SizeUtils.dp2px(3));
            journey_travles_tags.setHorizontalSpacing(SizeUtils.dp2px(5));
            journey_travles_tags.addView(textView);
        }

    }


    @Override
    protected int getItemViewLayoutId(int position, JourneyHomeModel.TravelNotedetail item) {
        // Every row uses the same body layout, whatever its position or content.
        return R.layout.item_journey_travels_body;
    }







}
