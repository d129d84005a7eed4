/*
 * Draws a horizontal row of four glyphs in increasing sizes as a text-size picker, and reports the
 * chosen item's zoom percent to a registered callback. Measurement sizes every cell to the largest
 * glyph plus margins. Drawing places cell i at i times (cell width plus separator), and touch
 * handling maps x back to a cell with the same stride. The committed choice lives in the static
 * selectedIndex, which all instances share. selectedItems holds the indices drawn highlighted: the
 * committed one at position 0 and, during a press, the pressed one at position 1. Call
 * setSDKWebViewCallback before initWebTextZoom or any touch, or the choice is not reported.
 */
package com.huawei.anyoffice.sdk.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.anyoffice.sdk.doc.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class BottomTextView extends View {

    /**
     * Holds one picker cell: its glyph, its size in sp, its position in the row and the zoom
     * percent it stands for.
     */
    public class ItemObject {
        private String character;
        private int textSize;
        private int index;

        private int textZoom;

        public int getTextZoom() {
            return textZoom;
        }

        public void setTextZoom(int textZoom) {
            this.textZoom = textZoom;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        @Override
        public String toString() {
            return "ItemData{" +
                    "textSize:" + textSize +
                    ", character:" + character +
                    ", index:" + index +
                    '}';
        }
    }

    /**
     * Parallel arrays read by position in initItemData, where entry i of each array makes item i;
     * for example, item 1 has size 22 sp and zoom 100.
     */
    private int[] arrayOfTextSize = {19, 22, 27, 30};

    private String[] arrayOfCharacter = {"A", "A", "A", "A"};

    int[] arrayOfTextZoom = {75, 100, 150, 200};

    private List<ItemObject> items = new ArrayList<ItemObject>();

    private Context context;

    /**
     * Cell width at 0 and height at 1, filled by onMeasure and read by drawing and hit tests, so
     * both stay zero until the first measure.
     */
    private int[] dimens = new int[2];

    private Paint paint = new Paint();

    private int seperatorWidth;

    private int rightMargin;

    private int leftMargin;

    private int topMargin;

    private int bottomMargin;

    /**
     * Largest baseline seen so far; it only grows, so all glyphs share the baseline of the tallest
     * one.
     */
    private float baseline;

    /**
     * Position 0 is the committed index; position 1, when present, is the index under an active
     * press.
     */
    private List<Integer> selectedItems = new ArrayList<>();

    /**
     * Index pressed on ACTION_DOWN, or -1 when no press is under way.
     */
    private int selectedDown = -1;

    /**
     * Set once a press drags out of its cell, so the release does not commit it.
     */
    private boolean outOfBounds = false;

    /**
     * Committed index, static so every instance shares it and it outlives any one view; the
     * default of 1 selects the item with zoom 100.
     */
    public static int selectedIndex = 1;

    public BottomTextView(Context context) {
        super(context);
        this.context = context;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(UIHelper.dp2px(context, 2));
        rightMargin = UIHelper.dp2px(context, 20);
        leftMargin = rightMargin;
        topMargin = UIHelper.dp2px(context, 10);
        bottomMargin = topMargin;
        seperatorWidth = UIHelper.dp2px(context, 1);
        // Seeds position 0 with the committed index so it is drawn highlighted from the start.
        selectedItems.add(selectedIndex);
        initItemData();
    }

    /**
     * Builds one ItemObject per entry; an item is added only after all four of its fields are set,
     * so if a shorter array stops the loop, the items built before it are kept.
     */
    public void initItemData() {
        Log.i("SDKWebView", "BottomTextView -> initItemData start");
        try {
            for (int i = 0; i < arrayOfTextSize.length; i++) {
                ItemObject itemObj = new ItemObject();
                itemObj.setTextSize(arrayOfTextSize[i]);
                itemObj.setCharacter(arrayOfCharacter[i]);
                itemObj.setIndex(i);
                itemObj.setTextZoom(arrayOfTextZoom[i]);
                items.add(itemObj);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        Log.i("SDKWebView", "BottomTextView -> initItemData items size:" + items.size());
    }

    /**
     * Reports the zoom of the committed item, e.g. index 1 gives 100; nothing happens when no
     * callback is set or the index lies past the list.
     */
    public void initWebTextZoom() {
        if(selectedIndex != -1 && callback != null&& items != null && items.size() >= selectedIndex + 1) {
            if(callback != null) {
                callback.onWebTextSizeInit(items.get(selectedIndex).getTextZoom());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("SDKWebView", "BottomTextView -> onMeasure start");
        calculateItemDimension(dimens);
        Log.i("SDKWebView", "BottomTextView -> onMeasure dimens itemWith:" + dimens[0] + ", itemHeight:" + dimens[1]);
        // With n cells of width w and separator s, width is n*w+(n-1)*s plus horizontal padding;
        // e.g. n 4, w 100, s 3 gives 409 plus padding. Both sizes are forced EXACTLY, whatever the
        // parent's specs ask.
        int width = items.size() * (dimens[0]) + (items.size() - 1) * seperatorWidth + getPaddingLeft() + getPaddingRight();
        int height = dimens[1] + getPaddingTop() + getPaddingBottom();
        Log.i("SDKWebView", "BottomTextView -> onMeasure width:" + width + ", height:" + height);
        int measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measuredHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Writes into dimens the widest and tallest cell over all items: width from the glyph measured
     * at its sp size plus the side margins, height from the paint's font metrics plus the top and
     * bottom margins.
     */
    private void calculateItemDimension(int[] dimens) {
        Log.i("SDKWebView", "BottomTextView -> calculateItemDimension start");
        int maxItemWidth = 0;
        int maxItemHeight = 0;
        for (ItemObject item : items) {
            String character = item.getCharacter();
            int textSize = item.getTextSize();
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Sizes are scaled as sp, as drawItem draws them.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
            int textWidth = (int) paint.measureText(character);

            int tempWidth = leftMargin + textWidth + rightMargin;
            if (tempWidth > maxItemWidth) {
                maxItemWidth = tempWidth;
            }
            int textHeight = (int) (fm.descent - fm.ascent);
            int tempHeight = topMargin + textHeight + bottomMargin;
            if (tempHeight > maxItemHeight) {
                maxItemHeight = tempHeight;
            }
        }
        Log.i("SDKWebView", "BottomTextView -> calculateItemDimension maxItemWidth:" + maxItemWidth + ", maxItemHeight:" + maxItemHeight);
        dimens[0] = maxItemWidth;
        dimens[1] = maxItemHeight;
    }

    private void drawItem(ItemObject itemData, Canvas canvas) {
        Rect rect = new Rect(0, 0, dimens[0], dimens[1]);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, itemData.getTextSize(), getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        float textWidth = paint.measureText(itemData.getCharacter());
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float textHeight = fm.descent - fm.ascent;
        Log.i("SDKWebView", "BottomTextView -> textWidth:" + textWidth + ", textHeight:" + textHeight);
        // Centres the font box vertically as half the free height minus top, where top is
        // negative; e.g. a cell of 80 with top -30 and bottom 8 gives (80-8-30)/2+30 = 51.
        int offsetY = (dimens[1] - fm.bottom + fm.top) / 2 - fm.top;
        if (offsetY > baseline) {
            baseline = offsetY;
        }
        boolean selected = selectedItems.contains(itemData.getIndex());
        // The text is centre-aligned, so x is the cell's middle; onDraw has already shifted the
        // canvas to this cell.
        int offsetX = rect.centerX();
        paint.setColor(selected ? 0xFF77D0ED : 0xFF4D4D4D);
        canvas.drawText(itemData.getCharacter(), offsetX, baseline, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i("SDKWebView", "BottomTextView -> onDraw start");
        // Draws from the last and largest item first, so the tallest glyph sets the baseline field
        // before the smaller glyphs reuse it.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemObject item = items.get(i);
            canvas.save();
            // Shifts to cell i at i*(w+s), the same stride that calcuateSelectedIndex divides by.
            canvas.translate(item.getIndex() * (dimens[0] + seperatorWidth), 0);
            drawItem(item, canvas);
            canvas.restore();
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so the following MOVE and UP events keep arriving.
        super.onTouchEvent(event);
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                Log.i("SDKWebView", "BottomTextView -> onTouchEvent ACTION_DOWN");
                // This local shadows the static field and is -1 when the touch lands outside the
                // padded content.
                int selectedIndex = calcuateSelectedIndex(event);
                Log.i("SDKWebView", "BottomTextView -> onTouchEvent selectedIndex:" + selectedIndex);
                selectedDown = selectedIndex;
                // Only an index not already highlighted is added, so pressing the committed item
                // adds nothing and position 1 stays empty.
                if (selectedDown != -1 && !selectedItems.contains(selectedDown)) {
                    selectedItems.add(selectedDown);
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A press released on a different item commits it: the callback fires, the old
                // committed entry at position 0 is dropped and the pressed one becomes the
                // committed one. A cancelled press only drops its highlight.
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                        && !outOfBounds && selectedDown != -1 && selectedDown != selectedIndex) {
                    if(callback != null) {
                        callback.onItemClick(items.get(selectedDown));
                    }
                    selectedItems.remove(0);
                    selectedIndex = selectedDown;
                } else if (!outOfBounds && selectedDown != -1 && selectedDown != selectedIndex) {
                    selectedItems.remove(1);
                }
                selectedDown = -1;
                outOfBounds = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drops the press highlight once the finger leaves the pressed cell; outOfBounds
                // stops this from running twice and keeps the release from committing. The
                // committed item is never removed here.
                if (selectedDown != -1 && !outOfBounds && outOfItemBounds(selectedDown, event) && selectedDown != selectedIndex) {
                    selectedItems.remove(1);
                    invalidate();
                    outOfBounds = true;
                }
                break;
        }
        return true;
    }

    private SDKWebViewCallback callback;

    public void setSDKWebViewCallback(SDKWebViewCallback callback) {
        this.callback = callback;
    }

    public interface SDKWebViewCallback {
        void onItemClick(ItemObject itemObject);

        void onWebTextSizeInit(int textSize);
    }

    /**
     * Cell bounds include the trailing separator, so cell i spans x from padding + i*(w+s) to that
     * point plus w+s.
     */
    private boolean outOfItemBounds(int itemIndex, MotionEvent event) {
        Rect bounds = new Rect((dimens[0] + seperatorWidth) * itemIndex + getPaddingLeft(), getPaddingTop(),
                (dimens[0] + seperatorWidth) * itemIndex + getPaddingLeft() + dimens[0] + seperatorWidth, getPaddingTop() + dimens[1]);
        int x = (int) event.getX();
        int y = (int) event.getY();
        return !bounds.contains(x, y);
    }

    /**
     * Maps x to a cell as floor((x - paddingLeft)/(w+s)); e.g. w 100, s 3 and x minus padding of
     * 250 give 2. Returns -1 outside the padded content area.
     */
    private int calcuateSelectedIndex(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (!rect.contains(x, y)) {
            return -1;
        }
        return (int) Math.floor((float) (x - getPaddingLeft()) / (dimens[0] + seperatorWidth));
    }
}
