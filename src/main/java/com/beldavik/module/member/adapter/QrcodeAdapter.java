/*
 * Supplies one ViewPager page per credential. Each page has a QR image loaded from its URL and
 * text chosen by which of credentialCode and guestInfo are present. instantiateItem inflates a
 * fresh view, adds it to the container and returns that view as the page key, and destroyItem
 * removes it again. Because the key is the view itself, isViewFromObject compares by identity.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.R;
import com.beldavik.model.PlayOrderBean;
import com.beldavik.util.LyGlideUtils;

import java.util.List;

public class QrcodeAdapter extends PagerAdapter {

    private List<PlayOrderBean.Credential> mList;
    private Context mContext;

    public QrcodeAdapter(Context context, List<PlayOrderBean.Credential> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View mInflateView = LayoutInflater.from(mContext).inflate(R.layout.item_qrcord, container, false);
        ImageView qrcodeImg = mInflateView.findViewById(R.id.qrcode_img);
        LyGlideUtils.loadUrl(mList.get(position).qrCodeUrl, qrcodeImg, R.drawable.ic_huazhu_default_corner);
        TextView text1;
        TextView text2;
        // Four layouts result. Code and guest fill all_info with the name, credentials and confirm
        // code. Code alone fills one_info with just the code. Guest alone fills one_info with the
        // name and credentials. Neither leaves only the QR image.
        if (!TextUtils.isEmpty(mList.get(position).credentialCode)) {
            //展示俩种数据
            if (mList.get(position).guestInfo != null) {
                mInflateView.findViewById(R.id.all_info).setVisibility(View.VISIBLE);
                text1 = mInflateView.findViewById(R.id.name_tv);
                text2 = mInflateView.findViewById(R.id.id_tv);
                TextView text3 = mInflateView.findViewById(R.id.comfirmid_tv);
                // The name shows as name/enName when both are non-empty. Otherwise it shows
                // whichever one is non-empty, falling back to enName even when that is empty too.
                if (!TextUtils.isEmpty(mList.get(position).guestInfo.name) && !TextUtils.isEmpty(mList.get(position).guestInfo.enName)) {
                    text1.setText(mList.get(position).guestInfo.name + "/" + mList.get(position).guestInfo.enName);
                } else {
                    if (!TextUtils.isEmpty(mList.get(position).guestInfo.name))
                        text1.setText(mList.get(position).guestInfo.name);
                    else
                        text1.setText(mList.get(position).guestInfo.enName);
                }
                text2.setText(mList.get(position).guestInfo.credentials);
                // The confirm-code label comes from a string resource, with the code appended
                // directly after it.
                text3.setText(mContext.getString(R.string.str_my_order_confirm_code) + mList.get(position).credentialCode);
            } else {
                mInflateView.findViewById(R.id.one_info).setVisibility(View.VISIBLE);
                text1 = mInflateView.findViewById(R.id.text1);
                text1.setText(mContext.getString(R.string.str_my_order_confirm_code) + mList.get(position).credentialCode);
            }

        } else {
            if (mList.get(position).guestInfo != null) {
                mInflateView.findViewById(R.id.one_info).setVisibility(View.VISIBLE);
                text1 = mInflateView.findViewById(R.id.text1);
                text2 = mInflateView.findViewById(R.id.text2);
                if (!TextUtils.isEmpty(mList.get(position).guestInfo.name) && !TextUtils.isEmpty(mList.get(position).guestInfo.enName)) {
                    text1.setText(mList.get(position).guestInfo.name + "/" + mList.get(position).guestInfo.enName);
                } else {
                    if (!TextUtils.isEmpty(mList.get(position).guestInfo.name))
                        text1.setText(mList.get(position).guestInfo.name);
                    else
                        text1.setText(mList.get(position).guestInfo.enName);
                }
                text2.setText(mList.get(position).guestInfo.credentials);
            }

        }
        // The page is added to the container here and is removed only in destroyItem.
        container.addView(mInflateView);
        return mInflateView;
    }
}
