/*
 * Shows the member grade explanation through TripTypeDialog. Each show sets the title. Only when
 * no content view is set yet, it inflates the grade layout into a vertical wrapper and hands that
 * over, so later shows reuse the same view before the parent's show runs.
 */
package com.beldavik.module.member.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;

public class MemberGradeDialog extends TripTypeDialog {
    private Context mContext;

    public MemberGradeDialog(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public void show() {
        String title="会员等级说明";
        setTitle(title);

        if (getShowView()==null){
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_member_grade, null);

            LinearLayout showViewLL=new LinearLayout(getContext());
            showViewLL.setOrientation(LinearLayout.VERTICAL);
            showViewLL.addView(rootView);

            setShowView(showViewLL);
        }

        super.show();
    }

}
