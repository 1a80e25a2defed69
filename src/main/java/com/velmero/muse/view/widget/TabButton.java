/*
 * A radio button that paints its own background, icon, label, plain red dot and rounded text badge
 * in onDraw, without calling the standard compound-button drawing. The constructor reads the icon
 * and its size from the CompoundButton styleable, and the colours, sizes, gap and layout mode from
 * the TabButton styleable, then prepares two paints. onDraw centres the icon and label together as
 * one block according to layoutMode. It then places the dot from the icon or label position and
 * the badge from the right edge. The setters only change fields and invalidate, so all layout is
 * worked out again on each draw.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.velmero.muse.R;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ViewUtils;

/**
 * Tab按钮，可绘制图标、文字与小红点
 */
public class TabButton extends AppCompatRadioButton {

    private Context context;

    /**
     * 按钮类型：文字在左 图片在右
     */
    private static final int ICON_START = 1;

    /**
     * 按钮类型：图片在左 文字在右
     */
    private static final int ICON_END = 2;

    /**
     * 按钮类型：文字在上 图片在下
     */
    private static final int ICON_TOP = 3;

    /**
     * 按钮类型：图片在上 文字在下
     */
    private static final int ICON_BOTTOM = 4;


    private Drawable icon;
    private int labelGap;//文字与图片的间距
    private int layoutMode;//图片显示模式
    private int iconWidth;
    private int iconHeight;

    /**
     * Reused on every draw to hold the icon's integer bounds.
     */
    private Rect iconBounds = new Rect();//图片绘制位置

    private boolean hasTip;//是否显示小红点
    private int tipColor;//小红点颜色
    private int textColor;//文字颜色
    private int textSize;//文字大小
    private int tipRadius;//小红点半径
    /**
     * Also used as the badge's corner radius and half its height, so a one-character badge is a
     * circle of this radius.
     */
    private int tipTextRadius;//带数字的小红点半径
    private Paint tipPaint;//小红点绘制画笔
    /**
     * Used only for the badge text; the label is drawn with the view's own paint from getPaint().
     */
    private TextPaint textPaint;//文字绘制画笔

    private int tipTop;//小红点位置设置，距离顶部的距离
    private int tipMarginRight;//小红点位置设置，距离右边的距离
    /**
     * Set to 3dp in the constructor; moves the dot's centre down from its anchor point.
     */
    private int tipOffsetY;//小红点y轴偏移

    private String tipText;//小红点里面的内容

    /**
     * Reused on every draw for the badge rectangle.
     */
    private RectF tipRect = new RectF();


    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Resources resources = context.getResources();

        //获取CompoundButton的属性
        TypedArray systemTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton, 0, 0);
        // Indices 0, 5 and 4 are positions in the app's CompoundButton styleable array and must
        // follow that declaration's attribute order.
        icon = systemTypedArray.getDrawable(0);
        // A width or height of 0 means onDraw uses the icon's intrinsic size instead.
        iconWidth = systemTypedArray.getDimensionPixelSize(5,0);
        iconHeight = systemTypedArray.getDimensionPixelSize(4,0);
        systemTypedArray.recycle();

        //使用自定义属性获取TabButton的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabButton, 0, 0);
        // Indices are positions in the TabButton styleable array; each default comes from app
        // resources when the attribute is absent.
        tipColor = typedArray.getColor(2, resources.getColor(R.color.c_fe4c6c));
        textColor = typedArray.getColor(5, resources.getColor(R.color.c_ffffff));
        textSize = typedArray.getDimensionPixelSize(9, resources.getDimensionPixelSize(R.dimen.x24));
        tipRadius = typedArray.getDimensionPixelSize(3, resources.getDimensionPixelSize(R.dimen.tab_tip_red_dot_radius));
        tipTextRadius = typedArray.getDimensionPixelSize(6, resources.getDimensionPixelSize(R.dimen.tab_tip_text_red_dot_radius));
        labelGap = typedArray.getDimensionPixelSize(0, resources.getDimensionPixelSize(R.dimen.tab_drawable_label_gap));
        // Values other than 1 to 4 match no branch in onDraw, which leaves both icon and label at
        // the top-left corner.
        layoutMode = typedArray.getInt(1, ICON_BOTTOM);
        tipText = typedArray.getString(4);
        tipTop = typedArray.getDimensionPixelSize(8, resources.getDimensionPixelSize(R.dimen.x5));
        tipMarginRight = typedArray.getDimensionPixelSize(7, resources.getDimensionPixelSize(R.dimen.x5));

        typedArray.recycle();

        //设置按钮图片为空，图标由onDraw自行绘制
        setButtonDrawable(R.drawable.empty_drawable);

        CharSequence text = getText();
        // The gap is zeroed when either part is missing, so the centring sums reserve no space
        // between absent parts. This is checked only here, so a later setText or setIcon leaves
        // labelGap unchanged.
        if (icon == null || (text == null || text.length() == 0)) {
            labelGap = 0;
        }
        //初始化画笔
        tipPaint = new Paint();
        tipPaint.setColor(tipColor);
        tipPaint.setAntiAlias(true);
        tipPaint.setStyle(Paint.Style.FILL);

        // This paint carries the badge colour and size, so textColor and textSize affect only the
        // badge text.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        tipOffsetY = SystemUtils.dpToPx(context,3);
    }

    /**
     * 设置是否显示小红点
     */
    public void setHasTip(boolean hasTip) {
        // Skips invalidate when nothing changes.
        if (this.hasTip == hasTip) {
            return;
        }
        this.hasTip = hasTip;
        invalidate();
    }


    /**
     * 设置带数字小红点距离顶部与右部的距离
     */
    public void setTipOffset(int tipTop, int tipMarginRight) {
        // These two values place only the text badge, not the plain dot.
        this.tipTop = tipTop;
        this.tipMarginRight = tipMarginRight;
        invalidate();
    }

    /**
     * 是否显示小红点
     */
    public boolean isHasTip() {
        return hasTip;
    }

    /**
     * 设置小红点数目
     *
     * @param text 小红点数目
     */
    public void setTipText(String text) {
        // TextUtils.equals treats two nulls as equal, so clearing an already empty badge does not
        // redraw.
        if (TextUtils.equals(tipText, text)) {
            return;
        }
        this.tipText = text;
        invalidate();
    }

    /**
     * 动态更改图标
     *
     * @param drawable 新图标
     */
    public void setIcon(Drawable drawable) {
        // A null icon with no label makes onDraw stop after the background, so neither dot nor
        // badge is drawn.
        this.icon = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int[] drawableState = getDrawableState();
        // super.onDraw is never called, so the background is drawn here and synced to the current
        // state on each frame.
        Drawable background = getBackground();
        if (background != null) {
            background.setState(drawableState);
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
        }
        CharSequence text = getText();
        // This local shadows the field: the label uses the view's paint, while the badge below
        // uses this.textPaint.
        TextPaint textPaint = getPaint();
        float tLeft = 0;//文字绘制位置
        float tTop = 0;//文字绘制位置
        float tw = 0;//文字宽
        float th = 0;//文字高
        float iLeft = 0;//图片绘制位置
        float iTop = 0;//图片绘制位置
        boolean isTextNull = true;
        // Empty text leaves th and tw at 0, so the layouts below reserve no room for a label.
        if (text != null && text.length() != 0) {
            th = ViewUtils.getTextHeight(textPaint);
            tw = ViewUtils.getTextWidth(textPaint, text.toString());
            isTextNull = false;
        }
        // Returning here also skips the dot and the badge.
        if (isTextNull && icon == null) {
            return;
        }
        float iRight = 0, iBottom = 0;
        int height = 0, width = 0;
        if (icon != null) {
            icon.setState(drawableState);
            int intrinsicWidth = icon.getIntrinsicWidth();
            int intrinsicHeight = icon.getIntrinsicHeight();

            width = iconWidth == 0 ? intrinsicWidth : iconWidth;//图标宽度默认展示自身默认宽度
            height = iconHeight == 0 ? intrinsicHeight : iconHeight;//图标高度默认展示自身默认高度
            if (isTextNull) {
                iLeft = (w - width) / 2.0F;
                iTop = (h - height) / 2.0F;
            } else {
                // Example for ICON_BOTTOM with h=100, height=40, th=20, gap=10:
                // iTop=(100-40-20-10)/2=15 and the text top below is 15+40+10=65, so the block
                // spans 15 to 85 and is centred.
                if (layoutMode == ICON_BOTTOM) {
                    //图片在上，文字在下
                    iLeft = (w - width) / 2.0F;
                    iTop = (h - height - th - labelGap) / 2.0F;
                } else if (layoutMode == ICON_END) {
                    //图片在左，文字在右
                    iLeft = (w - width - tw - labelGap) / 2.0F;
                    iTop = (h - height) / 2.0F;
                } else if (layoutMode == ICON_START) {
                    // Label first, then icon. With w=200, width=40, tw=60 and gap=10, the side
                    // margin is (200-110)/2=45, so the text starts at 45 and the icon at
                    // 45+60+10=115.
                    iLeft = (w - width - tw - labelGap) / 2.0F + tw + labelGap;
                    iTop = (h - height) / 2.0F;
                } else if (layoutMode == ICON_TOP) {
                    iLeft = (w - width) / 2.0F;
                    iTop = (h - height - th - labelGap) / 2.0F + th + labelGap;
                }
            }
            iRight = iLeft + width;
            iBottom = iTop + height;
            // Casting truncates the float positions to whole pixels.
            iconBounds.set((int) iLeft, (int) iTop, (int) iRight, (int) iBottom);
            icon.setBounds(iconBounds);
            icon.draw(canvas);
        }
        if (!isTextNull) {
            //根据绘制状态来更新文字颜色
            ColorStateList textColorStateList = getTextColors();
            // The colour is resolved for the current state each draw, falling back to the list's
            // default colour, so a checked tab can show a different text colour.
            textPaint.setColor(textColorStateList.getColorForState(drawableState, textColorStateList.getDefaultColor()));
            String t = text.toString();
            // These formulas mirror the icon placement. With no icon, width and height stay 0, so
            // the label is centred on its own.
            if (layoutMode == ICON_BOTTOM) {
                //图片在上，文字在下
                tLeft = (w - tw) / 2.0F;
                tTop = (h - height - th - labelGap) / 2.0F + height + labelGap;
            } else if (layoutMode == ICON_END) {
                //图片在左，文字在右
                tLeft = (w - width - labelGap - tw) / 2.0F + width + labelGap;
                tTop = (h - th) / 2.0F;
            } else if (layoutMode == ICON_START) {
                tLeft = (w - width - labelGap - tw) / 2.0F;
                tTop = (h - th) / 2.0F;
            } else if (layoutMode == ICON_TOP) {
                tLeft = (w - tw) / 2.0F;
                tTop = (h - height - th - labelGap) / 2.0F;
            }
            // tTop is the text's top edge; getBy turns it into the baseline drawText expects.
            canvas.drawText(t, tLeft, getBy(textPaint, tTop), textPaint);
        }

        //绘制小红点
        if (hasTip) {
            // Icon only: the dot sits on the icon's top-right corner. Label only: it sits at the
            // right end of the label's top edge.
            if (isTextNull) {
                tLeft = iRight;
                tTop = iTop;
            } else {
                if (icon == null) {
                    tLeft += tw;
                } else {
                    // When the label sits to the right or above, the dot follows the label's end;
                    // in the other two modes it goes on the icon's top-right corner.
                    if (layoutMode == ICON_END || layoutMode == ICON_TOP) {
                        tLeft += tw;
                    } else {
                        tLeft = iRight;
                        tTop = iTop;
                    }
                }
            }
            // The dot is centred on the anchor, so half of it overhangs the icon or label.
            canvas.drawCircle(tLeft, tTop + tipOffsetY, tipRadius, tipPaint);
        }
        // The badge does not depend on hasTip and is drawn whenever tipText is non-empty.
        if (!TextUtils.isEmpty(tipText)) {
            float textHeight = ViewUtils.getTextHeight(this.textPaint);
            float tipTextWidth = ViewUtils.getTextWidth(this.textPaint, tipText);
            // The badge is anchored to the view's right edge and to tipTop, not to the icon or
            // label.
            tipRect.right = w - tipMarginRight;

            int textLength = tipText.length();
            if (textLength == 1) {
                tipRect.left = tipRect.right - tipTextRadius * 2;
            } else {
                // Each extra character widens the badge by (n-1)/n of the text width. For radius 8
                // and "12" measuring 14px, the width is 16+7=23.
                tipRect.left = tipRect.right - tipTextRadius * 2 - (textLength - 1) / (float) textLength * tipTextWidth;
            }
            tipRect.top = tipTop;
            tipRect.bottom = tipRect.top + tipTextRadius * 2;

            canvas.drawRoundRect(tipRect, tipTextRadius, tipTextRadius, tipPaint);

            // Centres the badge text in the rectangle both ways before converting the top to a
            // baseline.
            float tipTextLeft = tipRect.left + (tipRect.width() - tipTextWidth) * 0.5F;
            float tipTextTop = tipRect.top + (tipRect.height() - textHeight) * 0.5f;
            tipTextTop = getBy(this.textPaint, tipTextTop);
            canvas.drawText(tipText, tipTextLeft, tipTextTop, this.textPaint);
        }
    }

    /**
     * FontMetrics.top is negative, so subtracting it gives a baseline that puts the font's top at
     * f. For example, top=-30 and f=10 give a baseline of 40.
     */
    private float getBy(Paint paint, float f) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return f - fm.top;
    }
}
