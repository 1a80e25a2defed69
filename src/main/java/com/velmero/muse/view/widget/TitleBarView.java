/*
 * A title bar built from an inflated layout with two left slots, a title, three right slots, a
 * bottom divider and a container for a custom title view. initView looks up the children and reads
 * the TitleBarView attributes for icons, texts, background and which slots show. It then applies
 * them through the same public setters callers use later. The icon setters that take an id ignore
 * -1, the text setters ignore null and setTitle also ignores empty text, so an unset value keeps
 * the layout's own content. Two title clicks less than 300 ms apart fire the DoubleClickListener.
 */
package com.velmero.muse.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.velmero.muse.R;
import com.velmero.muse.view.textview.VectorCompatTextView;

public class TitleBarView extends FrameLayout {

    /**
     * Matches the -1 that getResourceId falls back to below and that the icon setters treat as no
     * icon.
     */
    private static final int NO_ID = -1;

    private View rootView;

    private VectorCompatTextView rightTwoView;

    private VectorCompatTextView rightThreeView;

    private TextView titleView;

    private VectorCompatTextView rightView;

    private VectorCompatTextView leftTwoView;

    private VectorCompatTextView leftView;

    private View dividerBottom;


    private FrameLayout titleGroup;

    /**
     * Starts at 0, so the first click is always far from it and never counts as a double click.
     */
    private long lastClickTime;//记录最后一次点击的时间

    private DoubleClickListener doubleClickListener;//双击的事件监听

    public TitleBarView(Context context) {
        this(context,null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TitleBarView(Activity activity, String title) {
        this(activity,title,NO_ID);
    }

    /**
     * Builds a bar sized match_parent both ways, sets the title and shows the right slot even when
     * rightImg is NO_ID and no icon is set.
     */
    public TitleBarView(Activity activity, String title, int rightImg) {
        this(activity.getBaseContext(),null, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setTitle(title);
        setRightVisibility(true);
        setRightIcon(rightImg);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attaching to this view makes the layout's views children of this FrameLayout, and the
        // call returns this view, which the lookups below search.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_title_bar_view, this, true);
        leftView = rootView.findViewById(R.id.tv_left);
        leftTwoView = rootView.findViewById(R.id.tv_left_two);
        titleView = rootView.findViewById(R.id.tv_title);
        rightView = rootView.findViewById(R.id.tv_right);
        rightTwoView = rootView.findViewById(R.id.tv_right_two);
        rightThreeView = rootView.findViewById(R.id.tv_right_three);
        dividerBottom = rootView.findViewById(R.id.v_divider_bottom);
        titleGroup=rootView.findViewById(R.id.fl_title_group);


        // Indices are positions in the TitleBarView styleable array and must follow that
        // declaration's attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        int leftImg = typedArray.getResourceId(2,-1);
        String leftText = typedArray.getString(3);
        String leftText2 = typedArray.getString(4);
        String title = typedArray.getString(11);
        int rightImg = typedArray.getResourceId(7,-1);
        String rightText = typedArray.getString(8);
        int bgColor =typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.transparent));
        boolean isTitleShow = typedArray.getBoolean(12,true);
        boolean isLeftShow = typedArray.getBoolean(6,true);
        // By default the title and both left slots show, while the right slot and the divider are
        // hidden.
        boolean isRightShow = typedArray.getBoolean(10,false);//右边第一个默认不显示
        boolean isDividerBottomShow = typedArray.getBoolean(1,false);
        boolean isLeftTwoShow = typedArray.getBoolean(5,true);
        typedArray.recycle();
        // Visibility is set before the texts: setTitle below turns the title visible whenever the
        // title attribute is non-empty, so a false titleShow only holds when no title is given.
        setTitleVisibility(isTitleShow);
        setLeftVisibility(isLeftShow);
        setRightVisibility(isRightShow);
        setVDividerBottomVisbility(isDividerBottomShow);
        setLeftTwoVisibility(isLeftTwoShow);
        // tint drawables with the text color
        leftView.setTintDrawableInTextColor(true);
        leftTwoView.setTintDrawableInTextColor(true);
        rightView.setTintDrawableInTextColor(true);
        rightTwoView.setTintDrawableInTextColor(true);
        setTitle(title);
        setBackgroundColor(bgColor);
        setLeftIcon(leftImg);
        setLeftText(leftText);
        setLeftTwoText(leftText2);
        // Order matters here: setRightText clears the right slot's drawables when text is given,
        // so a right text attribute removes a right icon set from the attributes.
        setRightIcon(rightImg);
        setRightText(rightText);

        bindListeners();
    }

    private void bindListeners() {
        titleView.setOnClickListener((v) -> onTitleClick(v));
    }

    private void onTitleClick(View v) {
        // The timestamp is updated on every click, including the second, so three quick taps at 0,
        // 200 and 400 ms fire the listener twice.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick();
            }
        }
        lastClickTime = System.currentTimeMillis();
    }



    public void setTitle(String text) {
        // Null or empty text leaves the current text and visibility as they are.
        if (text != null && !text.equals("")) {
            setTitleVisibility(true);
            titleView.setText(text);
        }
    }

    public void setTitleColor(@ColorInt int color){
        titleView.setTextColor(color);
    }

    public void setLeftIcon(int resid) {
        if (resid!=-1){
            Drawable drawable = AppCompatResources.getDrawable(getContext(), resid);
            if (drawable != null) {
                // setCompoundDrawables uses the bounds as given, so they are set from the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                leftView.setCompoundDrawables(drawable, null, null, null);
                leftView.toggle();
            }
        }
    }

    public void setLeftText(String text){
        if (text!=null){
            leftView.setText(text);
        }
    }

    public void setLeftTextColor(@ColorInt int color){
        leftView.setTextColor(color);
    }

    public void setRightIcon(int resid){
        if (resid!=-1){
            Drawable drawable = AppCompatResources.getDrawable(getContext(), resid);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rightView.setCompoundDrawables(drawable, null, null, null);
                rightView.toggle();
            }
        }
    }

    /**
     * The bounds of the caller's drawable are overwritten with its minimum size.
     */
    public void setRightIcon(Drawable drawable){
        if (drawable!=null){
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rightView.setCompoundDrawables(drawable, null, null, null);
            rightView.toggle();
        }
    }

    public void setRightIconSized(int resid, int w, int h) {
        if (resid!=-1){
            Drawable drawable = AppCompatResources.getDrawable(getContext(), resid);
            if (drawable != null) {
                // w and h are used directly as the drawable's bounds, in pixels.
                drawable.setBounds(0, 0, w, h);
                rightView.setCompoundDrawables(drawable, null, null, null);
                rightView.toggle();
            }
        }
    }

    public void setRightText(String text){
        if (text!=null){
            rightView.setText(text);
            // Setting text removes any icon on the right slot; the other text setters keep their
            // slot's icon.
            rightView.setCompoundDrawables(null,null,null,null);
        }
    }


    public void setRightTextColor(@ColorInt int color){
        rightView.setTextColor(color);
    }



    public void setRightTwoIcon(int resid){
        if (resid!=-1){
            Drawable drawable = AppCompatResources.getDrawable(getContext(), resid);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rightTwoView.setCompoundDrawables(drawable, null, null, null);
                rightTwoView.toggle();
            }
        }
    }

    public void setRightTwoText(String text){
        if (text!=null){
            rightTwoView.setText(text);

        }
    }


    public void setRightTwoColor(@ColorInt int color){
        rightTwoView.setTextColor(color);
    }

    public void setRightThreeIcon(int resid){
        if (resid!=-1){
            Drawable drawable = AppCompatResources.getDrawable(getContext(), resid);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rightThreeView.setCompoundDrawables(drawable, null, null, null);
                rightThreeView.toggle();
            }
        }
    }

    public void setRightThreeText(String text){
        if (text!=null){
            rightThreeView.setText(text);

        }
    }


    public void setRightThreeColor(@ColorInt int color){
        rightThreeView.setTextColor(color);
    }


    public void setLeftTwoText(String text){
        if (text!=null){
            leftTwoView.setText(text);
        }
    }

    public void setLeftTwoColor(@ColorInt int color){
        leftTwoView.setTextColor(color);
    }

    public void setOnClickRightListener(OnClickListener onClickListener){
        rightView.setOnClickListener(onClickListener);
    }
    public void setOnClickLeftListener(OnClickListener onClickListener){
        leftView.setOnClickListener(onClickListener);
    }

    public void setOnClickRightTwoListener(OnClickListener onClickListener){
        rightTwoView.setOnClickListener(onClickListener);
    }

    public void setOnClickLeftTwoListener(OnClickListener onClickListener){
        leftTwoView.setOnClickListener(onClickListener);
    }
    public void setOnClickRightThreeListener(OnClickListener onClickListener){
        rightThreeView.setOnClickListener(onClickListener);
    }

    public void setTitleVisibility(boolean flag){
        // GONE also frees the slot's space in the layout.
        titleView.setVisibility(flag?VISIBLE : GONE);
    }

    public void setLeftVisibility(boolean flag){
        leftView.setVisibility(flag?VISIBLE : GONE);
    }

    public void setLeftTwoVisibility(boolean flag){
        leftTwoView.setVisibility(flag?VISIBLE : GONE);
    }


    public void setRightVisibility(boolean flag){
        rightView.setVisibility(flag?VISIBLE : GONE);
    }

    public void setRightTwoVisibility(boolean flag){
        rightTwoView.setVisibility(flag?VISIBLE : GONE);
    }

    public void setRightThreeVisibility(boolean flag){
        rightThreeView.setVisibility(flag?VISIBLE : GONE);
    }
    public VectorCompatTextView getTvRight() {
        return rightView;
    }

    public VectorCompatTextView getTvRightTwo() {
        return rightTwoView;
    }

    public VectorCompatTextView getTvRightThree() {
        return rightThreeView;
    }
    public TextView getTvTitle() {
        return titleView;
    }

    public VectorCompatTextView getTvLeft() {
        return leftView;
    }
    public void setVDividerBottomVisbility(boolean isShow) {
        if (isShow){
            dividerBottom.setVisibility(View.VISIBLE);
        }else {
            dividerBottom.setVisibility(View.GONE);
        }
    }
    public void setVDividerBottomColor(int color) {
        dividerBottom.setBackgroundColor(color);
    }
    /**
     * Each call adds another child to the group, and earlier views stay there.
     */
    public void setTitleView(View view){
        titleView.setVisibility(View.GONE);
        titleGroup.setVisibility(View.VISIBLE);
        titleGroup.addView(view);
    }
    /**
     * 设置双击事件回调
     */
    public void setOnDoubleClickListener(DoubleClickListener doubleClickListener) {
        // Passing null stops double clicks from calling anything, since onTitleClick checks for
        // null.
        this.doubleClickListener = doubleClickListener;
    }
    /**
     * 双击事件的回调
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }
}
