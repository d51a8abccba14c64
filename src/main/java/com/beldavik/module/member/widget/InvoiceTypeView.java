/*
 * Builds an invoice form as one compound view: a three-column grid of invoice types, two subject
 * toggles (personal at position 0, company at 1) and a box of input rows that is rebuilt for each
 * type and subject pair. Callers must run initChina or initOversea first. These fill the type
 * list, pick a selected type, build the rows, and then restoreData copies saved values from the
 * invoice VO into rows matched by tag. Each row carries a string tag that getContentByTag,
 * restoreData and onSelectInvoiceTitle use to find it. Toggle clicks and type picks rebuild the
 * rows and reapply the saved data, and search results from the hosting activity come back through
 * setSearchData.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.model.InvoiceTypeBean;
import com.beldavik.module.member.activity.MakeInvoiceActivity;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;
import com.beldavik.module.member.adapter.InvoiceTypeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own toggle clicks, to type picks from the grid adapter, and to search events from
 * company-name rows.
 */
public class InvoiceTypeView extends LinearLayout implements View.OnClickListener , InvoiceTypeAdapter.IInvoiceTypeListener, InvoiceSearchView.ISearchTextChangeListener {

    /**
     * Created only by initChina, so it stays null in overseas mode; disableAllAction checks for
     * that.
     */
    InvoiceTypeAdapter typeAdapter;

    /**
     * Holds the current input rows. Every child is cast to InvoiceInputView, and InvoiceSearchView
     * rows are cast the same way, so only those view types may be added here.
     */
    LinearLayout inputBox;

    RecyclerView recyclerView;

    TextView firstCheckText, secondCheckText;

    /**
     * Holds InvoiceTypeBean items in the fixed order paper, electronic, VAT (indexes 0, 1, 2). It
     * is built only by initChina and is the same list handed to the adapter.
     */
    List typeList;

    /**
     * In overseas mode this is a paper-type placeholder; in China mode initChina chooses it and
     * onChangeInvoiceType replaces it. getInvoiceType dereferences it whenever not overseas.
     */
    InvoiceTypeBean selectedType;

    private HiRoomServiceBean mInvoiceInfo;

    /**
     * adjustInvoiceTitle also sets this to 1 for VAT without going through setSelectStatus;
     * getInvoiceSubject maps it to the subject code sent out.
     */
    private int mSelectedPos = 0; //第一个选项:0 - 个人； 第二个选项： 1 -公司

    /**
     * Set by initOversea; makes getInvoiceType report 9 instead of the selected type.
     */
    private boolean isOverSea = false;

    /**
     * Source-only int set that lets lint flag type codes outside these three values.
     */
    @IntDef({InvoiceConstant.PAPER_INVOICE , InvoiceConstant.VAT_INVOICE , InvoiceConstant.ELECTRONIC_INVOICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InvoiceConstant {

        int PAPER_INVOICE = 3;  //3:纸质发票

        int VAT_INVOICE = 2;   //2:增值发票

        int ELECTRONIC_INVOICE = 1;  //1:电子发票
    }

    public InvoiceTypeView(Context context) {
        this(context, null);
    }

    public InvoiceTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout and views are always set up before any init
     * method can run.
     */
    public InvoiceTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view, which is why the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.invoice_type_layout,this,true);
        inputBox = findViewById(R.id.ll_input_box);

        firstCheckText = findViewById(R.id.tv_first_check);
        secondCheckText = findViewById(R.id.tv_second_check);

        firstCheckText.setOnClickListener(this);
        secondCheckText.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_recyclerView);

        // GridLayoutManager is a LinearLayoutManager subclass; three columns fit the three invoice
        // types in one row.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Requires non-null invoiceData and VO, since invoiceSubject is read unchecked. An
     * invoiceSubject of 1 builds the company rows (name search plus tax number) and selects the
     * right toggle; any other value builds the single name row and selects the left toggle.
     */
    public void initOversea(HiRoomServiceBean invoiceData) {
        this.mInvoiceInfo = invoiceData;
        // Uses a paper-type placeholder so setSelectSubjectLeft and setSelectSubjectRight rebuild
        // the paper rows when the user switches subject.
        selectedType = new InvoiceTypeBean("",InvoiceConstant.PAPER_INVOICE, 1);
        recyclerView.setVisibility(GONE);
        isOverSea = true;
        if(invoiceData.getInvoiceVO().invoiceSubject ==1 ){ //公司
            processTypeOneCompany();
            firstCheckText.setVisibility(VISIBLE);
            secondCheckText.setVisibility(VISIBLE);
            setSelectStatus(1);
        }else{  //个人
            processTypeOnePerson();
            firstCheckText.setVisibility(VISIBLE);
            secondCheckText.setVisibility(VISIBLE);
            setSelectStatus(0);
        }

        // Runs after the rows exist, because restoreData fills only rows already in inputBox.
        restoreData(invoiceData);
    }
    
    /**
     * Enables the types listed in invoiceData.getInvoiceType() and selects one. Example: array
     * {1,2} with a VO invoiceType of 2 enables electronic and VAT and selects VAT. The same array
     * with VO type 3 selects nothing in the loop, so the fallback below picks electronic, the
     * first enabled item in list order.
     */
    public void initChina(HiRoomServiceBean invoiceData) {
        this.mInvoiceInfo = invoiceData;
        selectedType = null;
        typeList = new ArrayList();
        typeList.add(new InvoiceTypeBean("纸质发票",InvoiceConstant.PAPER_INVOICE,0));
        typeList.add(new InvoiceTypeBean("电子发票",InvoiceConstant.ELECTRONIC_INVOICE,0));
        typeList.add(new InvoiceTypeBean("增值发票",InvoiceConstant.VAT_INVOICE,0));

        int[] invoiceTypeArray = invoiceData.getInvoiceType();

        if(invoiceTypeArray != null){
            for(int i=0;i<invoiceTypeArray.length;i++){
                int invoiceType = invoiceTypeArray[i];
                for (int j = 0; j < typeList.size(); j++){
                    InvoiceTypeBean bean = (InvoiceTypeBean) typeList.get(j);
                    if(bean.type == invoiceType){
                        ((InvoiceTypeBean) typeList.get(j)).enable = 1;
                        // With no saved type, the first match in server array order becomes the
                        // selection, and the null check keeps later matches from overriding it.
                        if(invoiceData.getInvoiceVO() == null || invoiceData.getInvoiceVO().invoiceType == 0) {
                            if(selectedType == null){      //只默认选择一个
                                selectedType = (InvoiceTypeBean) typeList.get(j);
                                selectedType.isSelect = 1;
                                adjustInvoiceTitle(selectedType);
                            }
                        } else if(invoiceData.getInvoiceVO().invoiceType == bean.type){
                            selectedType = (InvoiceTypeBean) typeList.get(j);
                            selectedType.isSelect = 1;
                            adjustInvoiceTitle(selectedType);
                        }
                    }
                }
            }
        }else {//invoiceType后台没有返回值
            // With no type array, every type is enabled; a saved type of 2 selects VAT at index 2,
            // and anything else selects paper at index 0.
            if(invoiceData.getInvoiceVO() != null && invoiceData.getInvoiceVO().invoiceType == 2) {//后台默认返回增值发票
                for (int j = 0; j < typeList.size(); j++){
                    ((InvoiceTypeBean) typeList.get(j)).enable = 1;
                }
                selectedType = (InvoiceTypeBean) typeList.get(2);
                selectedType.isSelect = 1;
                adjustInvoiceTitle(selectedType);
            } else { //-- 前端兜底默认全都显示
                for (int j = 0; j < typeList.size(); j++){
                    ((InvoiceTypeBean) typeList.get(j)).enable = 1;
                }
                selectedType = (InvoiceTypeBean) typeList.get(0);
                selectedType.isSelect = 1;
                adjustInvoiceTitle(selectedType);
            }
        }

        // Reached when the saved type is not among the enabled ones; the first enabled item in
        // list order is selected.
        if(selectedType == null){
            for (int i = 0; i < typeList.size() ; i++){
                if(((InvoiceTypeBean) typeList.get(i)).enable == 1){
                    selectedType = (InvoiceTypeBean) typeList.get(i);
                    selectedType.isSelect = 1;
                    adjustInvoiceTitle(selectedType);
                    break;
                }
            }
            // Reached when nothing was enabled, e.g. an empty array or codes outside 1 to 3; all
            // types are enabled and paper is selected.
            if(selectedType == null){
                for (int j = 0; j < typeList.size(); j++){
                    ((InvoiceTypeBean) typeList.get(j)).enable = 1;
                }
                selectedType = (InvoiceTypeBean) typeList.get(0);
                selectedType.isSelect = 1;
                adjustInvoiceTitle(selectedType);
            }
        }

        // The adapter is built after selection so the isSelect flags set above show on first bind.
        typeAdapter = new InvoiceTypeAdapter(getContext());

        typeAdapter.setDatas(typeList);

        recyclerView.setAdapter(typeAdapter);

        typeAdapter.setInvoiceTypeListener(this);

        restoreData(invoiceData);
    }

    /**
     * VAT hides the personal toggle, strips the check icon from the company toggle and forces
     * position 1. Any other type shows both toggles and resets to personal, so choosing paper or
     * electronic always drops an earlier company choice. The rows are then rebuilt for the type in
     * its personal form, or in the full company form for VAT.
     */
    private void adjustInvoiceTitle(InvoiceTypeBean data) {
        if (data.type == InvoiceConstant.VAT_INVOICE) {//增值发票
            firstCheckText.setVisibility(GONE);
            secondCheckText.setVisibility(VISIBLE);
            secondCheckText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mSelectedPos = 1;
        } else {//都显示
            firstCheckText.setVisibility(VISIBLE);
            secondCheckText.setVisibility(VISIBLE);
            firstCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_selected, 0, 0, 0);
            secondCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unselect, 0, 0, 0);
            setSelectStatus(0);
        }

        if (data.type == InvoiceConstant.PAPER_INVOICE) {
            //纸质发票
            processTypeOnePerson();
        } else if (data.type == InvoiceConstant.ELECTRONIC_INVOICE) {
            //电子发票
            processTypeTwoPerson();
        } else {
            //选中的一般是增值发票
            processTypeThree();
        }
    }

    /**
     * Stores the position and swaps the check icons so exactly one toggle shows as selected.
     */
    private void setSelectStatus(int status){
        mSelectedPos = status;
        if(status==0) {
            firstCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_selected, 0, 0, 0);
            secondCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unselect, 0, 0, 0);
        }else{
            firstCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_unselect, 0, 0, 0);
            secondCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_selected, 0, 0, 0);
        }
    }

    /**
     * Only paper and electronic are rebuilt, because under VAT the personal toggle is hidden.
     * restoreData then refills from the saved VO, so values typed before the switch are not kept.
     */
    private void setSelectSubjectLeft(){
        setSelectStatus(0);
        if(selectedType != null) {
            if (selectedType.type == InvoiceConstant.ELECTRONIC_INVOICE) {//电子发票
                processTypeTwoPerson();
            } else if (selectedType.type == InvoiceConstant.PAPER_INVOICE) {//纸质发票
                processTypeOnePerson();
            }
        }
        restoreData(mInvoiceInfo);
    }

    /**
     * Electronic gets company rows with an email row; paper gets company rows without one. VAT
     * rows are left as they are.
     */
    private void setSelectSubjectRight(){
        setSelectStatus(1);
        if (selectedType != null) {
            if (selectedType.type == InvoiceConstant.ELECTRONIC_INVOICE) {//电子发票
                processTypeTwoPersonCompany();
            } else if (selectedType.type == InvoiceConstant.PAPER_INVOICE) {//纸质发票
                processTypeOneCompany();
            }
        }
        restoreData(mInvoiceInfo);
    }

    /**
     * removeAllViews drops the previous rows and their typed text. addListener runs after the rows
     * are added because it only reaches current children; each builder follows the same order.
     */
    private void processTypeOnePerson(){
        inputBox.removeAllViews();
        InvoiceInputView invoiceTitle = new InvoiceInputView(getContext());
        invoiceTitle.setLeftName(getContext().getString(R.string.invoice_open_name));
        invoiceTitle.setHintText(getContext().getString(R.string.please_input_real_name));
        invoiceTitle.setTag("title");
        invoiceTitle.setErrorCheck(0,"姓名不能为空");
        invoiceTitle.hideSplitLine();

        inputBox.addView(invoiceTitle);

        addListener();
    }


    /**
     * The name row is a search view that reports back to this view, which forwards searches to the
     * activity and fills rows from the picked result.
     */
    private void processTypeOneCompany(){
        inputBox.removeAllViews();
        InvoiceSearchView invoiceTitle = new InvoiceSearchView(getContext());
        invoiceTitle.setLeftName("单位名称");
        invoiceTitle.setHintText("请在此填写单位");
        invoiceTitle.setTag("title");
        invoiceTitle.setErrorCheck(0,"单位名称不能为空");
        invoiceTitle.setOnTextSearchListener(this);

        InvoiceInputView invoiceNumber = new InvoiceInputView(getContext());
        invoiceNumber.setLeftName(getContext().getString(R.string.tax_file_number));
        invoiceNumber.setHintText("请在此输入纳税人识别号");
        invoiceNumber.setErrorCheck(0,"纳税人识别码不能为空");
        invoiceNumber.setTag("taxno");
        invoiceNumber.hideSplitLine();

        inputBox.addView(invoiceTitle);
        inputBox.addView(invoiceNumber);

        addListener();
    }

    /**
     * Personal electronic form with two rows: name and receiving email.
     */
    private void processTypeTwoPerson(){
        inputBox.removeAllViews();
        InvoiceInputView invoiceTitle = new InvoiceInputView(getContext());
        invoiceTitle.setLeftName(getContext().getString(R.string.invoice_open_name));
        invoiceTitle.setHintText(getContext().getString(R.string.please_input_real_name));
        invoiceTitle.setTag("title");
        invoiceTitle.setErrorCheck(0,"姓名不能为空");

        InvoiceInputView invoiceEmail = new InvoiceInputView(getContext());
        invoiceEmail.setLeftName("接收邮箱");
        invoiceEmail.setHintText("请填写正确接收邮箱");
        invoiceEmail.setErrorCheck(1,"接收邮件不能为空");
        invoiceEmail.setTag("email");
        invoiceEmail.hideSplitLine();

        inputBox.addView(invoiceTitle);
        inputBox.addView(invoiceEmail);

        addListener();
    }

    /**
     * Company electronic form with three rows: company name search, tax number and receiving
     * email.
     */
    private void processTypeTwoPersonCompany(){
        inputBox.removeAllViews();
        InvoiceSearchView invoiceTitle = new InvoiceSearchView(getContext());
        invoiceTitle.setLeftName("单位名称");
        invoiceTitle.setHintText("请在此填写单位名称");
        invoiceTitle.setErrorCheck(0,"单位名称不能为空");
        invoiceTitle.setTag("title");
        invoiceTitle.setOnTextSearchListener(this);


        InvoiceInputView invoiceNumber = new InvoiceInputView(getContext());
        invoiceNumber.setLeftName(getContext().getString(R.string.tax_file_number));
        invoiceNumber.setHintText("请在此输入纳税人识别号");
        invoiceNumber.setErrorCheck(0,"纳税人识别号不能为空");
        invoiceNumber.setTag("taxno");

        InvoiceInputView invoiceEmail = new InvoiceInputView(getContext());
        invoiceEmail.setLeftName("接收邮箱");
        invoiceEmail.setHintText("请填写正确接收邮箱");
        invoiceEmail.setErrorCheck(1,"接收邮件不能为空");
        invoiceEmail.setTag("email");
        invoiceEmail.hideSplitLine();

        inputBox.addView(invoiceTitle);
        inputBox.addView(invoiceNumber);
        inputBox.addView(invoiceEmail);

        addListener();
    }

    /**
     * VAT form with six rows. Their tags title, taxno, address, telephone, bank and bankaccount
     * match the getters and restoreData.
     */
    private void processTypeThree(){
        inputBox.removeAllViews();
        InvoiceSearchView invoiceTitle = new InvoiceSearchView(getContext());
        invoiceTitle.setLeftName("单位名称");
        invoiceTitle.setHintText("请在此填写单位名称");
        invoiceTitle.setErrorCheck(0,"单位名称不能为空");
        invoiceTitle.setTag("title");
        invoiceTitle.setOnTextSearchListener(this);

        InvoiceInputView invoiceNumber = new InvoiceInputView(getContext());
        invoiceNumber.setLeftName(getContext().getString(R.string.tax_file_number));
        invoiceNumber.setHintText("请在此输入纳税人识别号");
        invoiceNumber.setTag("taxno");
        invoiceNumber.setErrorCheck(0,"纳税人识别号不能为空");

        InvoiceInputView invoiceRegisterAddress = new InvoiceInputView(getContext());
        invoiceRegisterAddress.setLeftName("注册地址");
        invoiceRegisterAddress.setHintText("请填写单位注册地址");
        invoiceRegisterAddress.setTag("address");
        invoiceRegisterAddress.setErrorCheck(0,"注册地址不能为空");

        InvoiceInputView invoicePhoneNumber = new InvoiceInputView(getContext());
        invoicePhoneNumber.setLeftName("单位电话");
        invoicePhoneNumber.setHintText("请填写电话号码");
        invoicePhoneNumber.setTag("telephone");
        invoicePhoneNumber.setErrorCheck(0,"单位电话不能为空");

        InvoiceInputView invoiceRegisterBank = new InvoiceInputView(getContext());
        invoiceRegisterBank.setLeftName("开户银行");
        invoiceRegisterBank.setHintText("请填写开户银行");
        invoiceRegisterBank.setErrorCheck(0,"开户银行不能为空");
        invoiceRegisterBank.setTag("bank");

        InvoiceInputView invoiceRegisterBankNo = new InvoiceInputView(getContext());
        invoiceRegisterBankNo.setLeftName("开户账号");
        invoiceRegisterBankNo.setHintText("请填写开户行账号");
        invoiceRegisterBankNo.setErrorCheck(0,"开户账号不能为空");
        invoiceRegisterBankNo.setTag("bankaccount");

        // Each builder hides the split line on its last row only.
        invoiceRegisterBankNo.hideSplitLine();

        inputBox.addView(invoiceTitle);
        inputBox.addView(invoiceNumber);
        inputBox.addView(invoiceRegisterAddress);
        inputBox.addView(invoicePhoneNumber);
        inputBox.addView(invoiceRegisterBank);
        inputBox.addView(invoiceRegisterBankNo);

        addListener();
    }

    /**
     * Checks every row instead of stopping at the first failure, so each invalid row can show its
     * own error, and it collapses any search result list. An empty box returns true.
     */
    public boolean checkUserInput() {
        boolean legal = true ;
        int childCount = inputBox.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InvoiceInputView childAt = (InvoiceInputView) inputBox.getChildAt(i);
            if (!childAt.checkInputLegal())
                legal = false;
            if (childAt instanceof InvoiceSearchView){
                ((InvoiceSearchView)childAt).hideSearchRv();
            }
        }
        return legal;
    }

    /**
     * Returns the view that lost focus, checking the two toggles first and then each row's input,
     * or null if none was focused.
     */
    public View clearAllFocus(){
        if (firstCheckText.isFocused()){
            firstCheckText.clearFocus();
            return firstCheckText;
        }
        if (secondCheckText.isFocused()){
            secondCheckText.clearFocus();
            return secondCheckText;
        }
        int childCount = inputBox.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InvoiceInputView childAt = (InvoiceInputView) inputBox.getChildAt(i);
            View inputFocus = childAt.getInputFocus();
            if (inputFocus.isFocused()){
                inputFocus.clearFocus();
                return inputFocus;
            }
        }
        return null ;
    }

    /**
     * Adds the focus listener only if setSearchFocusListener ran before the rows were built; rows
     * built earlier get it only on the next rebuild.
     */
    private void addListener(){
        int childCount = inputBox.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InvoiceInputView childAt = (InvoiceInputView) inputBox.getChildAt(i);
            if (focusListener != null){
                childAt.setCLearEditFocusListener(focusListener);
            }
        }
    }

    /**
     * 按标签返回对应输入框的内容
     * @return
     */
    public String getContentByTag(String tag) {
        // Returns the first row whose tag equals the given one, or "" when the current form has no
        // such row (e.g. getEmail on the VAT form). tag must be non-null.
        int childCount = inputBox.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InvoiceInputView childAt = (InvoiceInputView) inputBox.getChildAt(i);
            if (tag.equals(childAt.getTag())){
                return childAt.getInputValue();
            }
        }
        return "";
    }


    public String getTitle() {
       return getContentByTag("title");
    }


    public String getTaxNo() {
        return getContentByTag("taxno");
    }

    public String getEmail() {
        return getContentByTag("email");
    }


    public String getAddress() {
        return getContentByTag("address");
    }


    public String getTelephone() {
        return getContentByTag("telephone"); }


    public String getOpenBank() {
        return getContentByTag("bank"); }


    public String getopenBankAccount() {
        return getContentByTag("bankaccount");
    }


    /**
     * Overseas always reports 9; otherwise the selected type code 1, 2 or 3.
     */
    public int getInvoiceType() {
        if(isOverSea){
            return 9;
        }
        return selectedType.type;
    }

    /**
     * 返回发票抬头类型
     * @return
     */
    public int getInvoiceSubject() {

        // Position 0 (personal) maps to 2 and position 1 (company) maps to 1, matching initOversea
        // reading invoiceSubject 1 as company.
        if(mSelectedPos==0)
            return 2;
        else
            return 1;
    }


    /**
     * Called by the grid adapter when a type is picked. The rows are rebuilt for the new type,
     * then refilled from the saved VO.
     */
    @Override
    public void onChangeInvoiceType(InvoiceTypeBean data) {
        selectedType = data;
        adjustInvoiceTitle(data);
        restoreData(mInvoiceInfo);
    }
    
    /**
     * Locks the type grid, both toggles and only the rows present now.
     */
    public void disableAllAction(){
        if(typeAdapter != null ) {
            typeAdapter.disableAction();
        }
        firstCheckText.setClickable(false);
        secondCheckText.setClickable(false);
        int childCount = inputBox.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InvoiceInputView childAt = (InvoiceInputView) inputBox.getChildAt(i);
            childAt.disableInput();
        }
    }

    /**
     * Given to every row by addListener; stays null until setSearchFocusListener is called.
     */
    InvoiceSearchView.IFocusListener focusListener;

    public void setSearchFocusListener(InvoiceSearchView.IFocusListener searchFocusListener){
        focusListener = searchFocusListener;
    }

    /**
     * Does nothing without data or a VO. Otherwise it writes each saved field into the row with
     * the matching tag and leaves fields with no row unused.
     */
    private void restoreData(HiRoomServiceBean invoiceData){
        if(invoiceData == null)
            return;
        if(invoiceData.getInvoiceVO()==null) {
            return;
        }
        int childCount = inputBox.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InvoiceInputView childAt = (InvoiceInputView) inputBox.getChildAt(i);
            String tag = (String) childAt.getTag();
            if ("title".equals(tag)) {
                childAt.setInputValue(invoiceData.getInvoiceVO().title);
            } else if ("taxno".equals(tag)) {
                childAt.setInputValue(invoiceData.getInvoiceVO().taxNo);
            } else if ("email".equals(tag)) {
                childAt.setInputValue(invoiceData.getInvoiceVO().email);
            } else if ("address".equals(tag)) {
                childAt.setInputValue(invoiceData.getInvoiceVO().address);
            } else if ("telephone".equals(tag)) {
                childAt.setInputValue(invoiceData.getInvoiceVO().telephone);
            } else if ("bank".equals(tag)) {
                childAt.setInputValue(invoiceData.getInvoiceVO().openBank);
            } else if ("bankaccount".equals(tag)) {
                childAt.setInputValue(invoiceData.getInvoiceVO().openBankAccount);
            }
        }
    }

    /**
     * Clicking the toggle that is already selected returns early without rebuilding; every path
     * records the click for tracking exactly once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_first_check:
                if(mSelectedPos == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                setSelectSubjectLeft();
                break;
            case R.id.tv_second_check:
                if(mSelectedPos == 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                setSelectSubjectRight();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fills the company rows from the picked search result. Telephone uses fixedPhone and falls
     * back to mobilePhone when it is empty; the email row is not touched.
     */
    @Override
    public void onSelectInvoiceTitle(InvoiceHeadAdapter.InvoiceHeadBean invoiceHeadBean) {
        int childCount = inputBox.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InvoiceInputView childAt = (InvoiceInputView) inputBox.getChildAt(i);
            String tag = (String) childAt.getTag();
            if("title".equals(tag)) {
                childAt.setInputValue(invoiceHeadBean.name);
            } else if("taxno".equals(tag)) {
                childAt.setInputValue(invoiceHeadBean.taxId);
            } else if("address".equals(tag)) {
                childAt.setInputValue(invoiceHeadBean.location);
            } else if("telephone".equals(tag)) {
                if(TextUtils.isEmpty(invoiceHeadBean.fixedPhone)) {
                    childAt.setInputValue(invoiceHeadBean.mobilePhone);
                } else {
                    childAt.setInputValue(invoiceHeadBean.fixedPhone);
                }
            } else if("bank".equals(tag)) {
                childAt.setInputValue(invoiceHeadBean.bank);
            } else if("bankaccount".equals(tag)) {
                childAt.setInputValue(invoiceHeadBean.bankAccount);
            }
        }
    }

    /**
     * Forwards the keyword to the hosting activity; the context must be a MakeInvoiceActivity or
     * the cast throws ClassCastException.
     */
    @Override
    public void onStartSearch(String keyWord) {
        ((MakeInvoiceActivity)getContext()).onStartSearch(keyWord);
    }

    /**
     * Passes the results to every search row; each form built here contains at most one.
     */
    public void setSearchData(List<InvoiceHeadAdapter.InvoiceHeadBean> searchData, String searchInputTag){
        int childCount = inputBox.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InvoiceInputView childAt = (InvoiceInputView) inputBox.getChildAt(i);
            if (childAt instanceof InvoiceSearchView){
                ((InvoiceSearchView)childAt).setSearchData(searchData,searchInputTag);
            }
        }

    }
}
