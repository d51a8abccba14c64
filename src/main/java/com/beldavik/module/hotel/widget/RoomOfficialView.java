/*
 * Booking form section for a staff traveller. It shows the staff member's details from a
 * GroupStaffVOBean, a room-count stepper, and a free-text field that getReason reads back. The
 * stepper starts at one room with a minimum of one, and setData sets its maximum from the bean's
 * room count. Count changes go to the INumChangeListener, and reaching either limit shows a short
 * toast naming that limit.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.GroupStaffVOBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;

public class RoomOfficialView extends LinearLayout {

    private Context mContext;
    private AddReduceView mAddReduceView;
    private TextView mPeopleNameTv;
    private TextView mPhoneTv;
    private TextView mEmailTv;
    public INumChangeListener mListener;
    private TextView mEmpNoTv;
    private EditText mTripEt;
    private TextView mPaperTv;
    private TextView mPaperCodeTv;

    public interface INumChangeListener {
        void onNumChange(int num);
    }

    public RoomOfficialView(Context context) {
        this(context, null);
    }

    public RoomOfficialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomOfficialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.room_order_official_view, this, true);
        mAddReduceView = (AddReduceView) root.findViewById(R.id.add_reduce_view);
        mPeopleNameTv = (TextView) root.findViewById(R.id.people_name_tv);
        mEmpNoTv = (TextView) root.findViewById(R.id.emp_no_tv);
        mPhoneTv = (TextView) root.findViewById(R.id.phone_tv);
        mEmailTv = (TextView) root.findViewById(R.id.email_tv);
        mPaperTv = (TextView) root.findViewById(R.id.paper_tv);
        mTripEt = (EditText) root.findViewById(R.id.trip_et);
        mPaperCodeTv = (TextView) root.findViewById(R.id.paper_code_tv);
        // The stepper starts at its minimum of one room; the upper limit is only set later, in
        // setData.
        mAddReduceView.setMin(1);
        mAddReduceView.setNumEt(1);
        mAddReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
            @Override
            public void onGetNum(int num) {
                // Forwarded only when a listener has been set through setNumChangeListener.
                if (mListener != null) {
                    mListener.onNumChange(num);
                }
            }

            @Override
            public void onGetMin(int min) {
                // With a minimum of 1, the toast tells the user that at least 1 room must be
                // booked.
                ToastUtils.showShort("至少预订" + min + "间房间");
            }

            @Override
            public void onGetMax(int max) {
                // Names the maximum that setData took from the bean, for example 3 rooms.
                ToastUtils.showShort("房间最多可订" + max + "间");
            }
        });
        // Keeps the reason on a single line that scrolls sideways instead of wrapping.
        mTripEt.setHorizontallyScrolling(true);
    }

    public String getReason() {
        return mTripEt.getText().toString().trim();
    }

    public int getRoomNum() {
        return mAddReduceView.getNum();
    }

    /**
     * A null bean throws at the first line. A country value of 1 shows staffName; any other value
     * shows "last/first", so lastName "Smith" and firstName "Anna" give "Smith/Anna".
     */
    public void setData(GroupStaffVOBean dataBean) {
        mEmpNoTv.setText(dataBean.getStaffNo());
        mPhoneTv.setText(dataBean.getMobile());
        mEmailTv.setText(dataBean.getEmail());
        mAddReduceView.setMax(dataBean.getRoomNum());
        // The numeric id type is turned into a display label by CommonUtils.getPaperInfo.
        mPaperTv.setText(CommonUtils.getPaperInfo(dataBean.getIdType()));
        mPaperCodeTv.setText(dataBean.getIdNo());
        if (dataBean.getCountry() == 1) {
            mPeopleNameTv.setText(dataBean.getStaffName());
        } else {
            mPeopleNameTv.setText(String.format("%s/%s", dataBean.getLastName(),
                    dataBean.getFirstName()));
        }
    }

    public void setNumChangeListener(INumChangeListener listener) {
        this.mListener = listener;
    }
}
