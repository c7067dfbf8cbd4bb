/*
 * Draws on an Android Canvas for a native drawer whose handle the constructor creates and release
 * frees; updateCanvas must supply a canvas before any draw, save or restore call. Current stroke,
 * fill and text settings are the tops of three Paint stacks that save and restore push and pop
 * along with the canvas state, so each setter changes only the top paint. Shape methods run a fill
 * pass and then a stroke pass, each skipped by the style of its own paint, and popped paints go
 * back to a small reuse pool.
 */
package com.velvera.collabpdf.comment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

public class AndroidDrawerImp {
    public long getNativeDrawer(){
        return mNativeDrawer;
    }
    //construct and release
    public AndroidDrawerImp(){
        // Each stack starts with one base paint; calling restore more often than save pops it,
        // after which peek throws EmptyStackException, so save and restore must stay paired.
        mNativeDrawer = nativeNewJniDrawer(this);
        Paint stroke = obtainPaint();
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeJoin(Paint.Join.ROUND);
        mStokePaintStack.push(stroke);
        Paint fill = obtainPaint();
        fill.setStyle(Paint.Style.FILL);
        mFillPaintStack.push(fill);
        Paint text = obtainPaint();
        text.setStyle(Paint.Style.FILL);
        mTextPaintStack.push(text);

        mCanvas = null;
    }
    public void updateCanvas(Canvas canvas){mCanvas=canvas;}
    public void release(){
        nativeDeleteJniDrawer(mNativeDrawer);
    }

    //paint control
    public void save() {
        // The top paints are copied with Paint.set and pushed, so setters after save change only
        // the copies and restore brings back the earlier settings.
        mCanvas.save();
        Paint new_stroke = obtainPaint();
        new_stroke.set(mStokePaintStack.peek());
        mStokePaintStack.push(new_stroke);
        Paint new_fill = obtainPaint();
        new_fill.set(mFillPaintStack.peek());
        mFillPaintStack.push(new_fill);
        Paint new_text = obtainPaint();
        new_text.set(mTextPaintStack.peek());
        mTextPaintStack.push(new_text);
    }
    public void restore() {
        mCanvas.restore();
        if(!mStokePaintStack.isEmpty())recyclePaint(mStokePaintStack.pop());
        if(!mFillPaintStack.isEmpty())recyclePaint(mFillPaintStack.pop());
        if(!mTextPaintStack.isEmpty())recyclePaint(mTextPaintStack.pop());
    }
    public void translate(float dx, float dy) {mCanvas.translate(dx,dy);}
    public void rotate(float degrees) {mCanvas.rotate(degrees);}
    public void scale(float sx, float sy){mCanvas.scale(sx,sy);}
    public void transform(float a, float b, float c, float d, float e, float f) {
        mCanvas.concat(buildAffineMatrix(a,b,c,d,e,f));
    }
    /**
     * Returns {color, 1, width, cap code}; the style slot is always 1 whatever the paint holds,
     * and the width is truncated, so 2.7 is reported as 2.
     */
    public int[] pen() {
        return new int[]{
                mStokePaintStack.peek().getColor(),//color
                1, //style
                (int)mStokePaintStack.peek().getStrokeWidth(),//width
                CapToInt(mStokePaintStack.peek().getStrokeCap()) //cap
        };
    }
    /**
     * Width is set before style because setPenStyle scales the dash intervals from the current
     * stroke width.
     */
    public void setPen(int color, int style, int width, int cap) {
        setPenColor(color);
        setPenWidth(width);
        setPenStyle(style);
        setPenCapStyle(cap);
    }
    /**
     * Text uses the pen color as well, so text drawn after this call takes the same color.
     */
    public void setPenColor(int color) {
        mStokePaintStack.peek().setColor(color);
        mTextPaintStack.peek().setColor(color);
    }
    public void setPenWidth(double width) {
        // Widths below 1 are raised to 1, e.g. 0.3 becomes 1.
        width = width<1?1:width;
        mStokePaintStack.peek().setStrokeWidth((float)width);}
    public void setPenStyle(int style) {
        // Style 0 turns the stroke paint to FILL, which makes the shape methods skip their stroke
        // pass; any other code only changes the dash effect and leaves the paint's style as it is.
        if(style == 0) mStokePaintStack.peek().setStyle(Paint.Style.FILL);
        else {
            // With a width of 3, dash style 2 gives intervals {12, 6}; codes with no pattern give
            // null, which removes any dash and draws solid.
            final var intervals = IntervalsFromInt(style, mStokePaintStack.peek().getStrokeWidth());
            if (intervals == null) mStokePaintStack.peek().setPathEffect(null);
            else mStokePaintStack.peek().setPathEffect(new DashPathEffect(intervals, 0));
        }
    }
    public void setPenCapStyle(int cap) {mStokePaintStack.peek().setStrokeCap(CapFromInt(cap));}
    public void setPenJoinStyle(int style) {
        // Codes 0 and 0x100 give miter, 0x40 bevel and 0x80 round; other codes leave the join
        // unchanged.
        switch (style) {
            case 0x00000000:
            case 0x00000100://miter
                mStokePaintStack.peek().setStrokeJoin(Paint.Join.MITER);
                break;
            case 0x00000040://bevel
                mStokePaintStack.peek().setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 0x00000080://round
                mStokePaintStack.peek().setStrokeJoin(Paint.Join.ROUND);
                break;
            default:
                break;
        }
    }
    public int[] brush() {
        return new int[]{
                mFillPaintStack.peek().getColor(),
                mFillPaintStack.peek().getStyle()== Paint.Style.FILL?1:0
        };
    }
    public void setBrushColor(int color) {mFillPaintStack.peek().setColor(color);}
    public void setBrushStyle(int style) {
        // Style 0 sets the fill paint to STROKE, the signal the shape methods use to skip the fill
        // pass; codes other than 0 and 1 are ignored.
        switch (style) {
            case 0:
                mFillPaintStack.peek().setStyle(Paint.Style.STROKE);
                break;
            case 1:
                mFillPaintStack.peek().setStyle(Paint.Style.FILL);
                break;
            default:
                break;
        }
    }
    public void setFontName(String name) {
        // Typefaces are cached by name; a name that fails to load is not cached, so it is retried
        // on every call while the current typeface stays in place.
        if(mTypefaceMap.containsKey(name)) {
            mTextPaintStack.peek().setTypeface(mTypefaceMap.get(name));
        }else {
            Typeface tf = TextUtils.createTypeFace(name);
            if(tf == null) return;
            mTypefaceMap.put(name, tf);
            mTextPaintStack.peek().setTypeface(tf);
        }
    }
    public void setFontSize(double size) {
        size = size<2?2:size;
        mTextPaintStack.peek().setTextSize((float)size);
    }
    public void setFontStyles(int styles) {
        // Bit 1 turns on fake bold and bit 2 a -0.25 skew; neither is turned off here, so they
        // last until restore pops the text paint.
        if((styles&1)!=0) mTextPaintStack.peek().setFakeBoldText(true);
        if((styles&2)!=0) mTextPaintStack.peek().setTextSkewX(-0.25f);
    }

    //draw
    public void drawRect(float left, float top, float right, float bottom) {
        final RectF rect = new RectF(left, top, right,bottom);
        // The fill is drawn first so the outline lands on top; a STROKE fill paint or a FILL
        // stroke paint skips its pass.
        if(mFillPaintStack.peek().getStyle() != Paint.Style.STROKE)
            mCanvas.drawRect(rect, mFillPaintStack.peek());
        if(mStokePaintStack.peek().getStyle() != Paint.Style.FILL)
            mCanvas.drawRect(rect, mStokePaintStack.peek());
    }
    public void fillRect(int left, int top, int right, int bottom, int color) {
        final Rect rect = new Rect(left, top, right,bottom);
        // The stroke paint's style and color are switched for this one draw and put back
        // afterwards, so the pen settings are unchanged on return.
        final Paint.Style tempS = mStokePaintStack.peek().getStyle();
        final int tempC = mStokePaintStack.peek().getColor();
        mStokePaintStack.peek().setStyle(Paint.Style.FILL);
        mStokePaintStack.peek().setColor(color);
        mCanvas.drawRect(rect, mStokePaintStack.peek());
        mStokePaintStack.peek().setStyle(tempS);
        mStokePaintStack.peek().setColor(tempC);
    }
    public void drawLine(float x0, float y0, float x1, float y1) {
        mCanvas.drawLine(x0, y0, x1, y1, mStokePaintStack.peek());
    }
    public void drawSpline(final double coords[], boolean is_closed) {
        final int size = coords.length;
        // Values come in groups of six: the first pair of the first group starts the path, and in
        // every group pairs two and three give the control and end point of a quadratic segment.
        // E.g. twelve values draw quadTo(c2, c3, c4, c5) and quadTo(c8, c9, c10, c11); c6 and c7
        // are not read, and a trailing group of fewer than six values is ignored.
        if(size<6) return;
        final Path path = new Path();
        path.moveTo((float) coords[0], (float) coords[1]);

        for (int i = 0; i < size-5; i += 6) {
            path.quadTo((float)coords[i+2], (float)coords[i+3], (float)coords[i+4], (float)coords[i+5]);
        }
        if(is_closed) path.close();
        mCanvas.drawPath(path, mStokePaintStack.peek());
    }
    public void drawPoint(float x, float y) {
        if(mFillPaintStack.peek().getStyle() != Paint.Style.STROKE)
            mCanvas.drawPoint(x, y, mFillPaintStack.peek());
        if(mStokePaintStack.peek().getStyle() != Paint.Style.FILL)
            mCanvas.drawPoint(x, y, mStokePaintStack.peek());
    }
    public void drawEllipse(float left_x, float left_y, float right_x, float right_y) {
        if(mFillPaintStack.peek().getStyle() != Paint.Style.STROKE)
            mCanvas.drawOval(left_x, left_y, right_x, right_y, mFillPaintStack.peek());
        if(mStokePaintStack.peek().getStyle() != Paint.Style.FILL)
            mCanvas.drawOval(left_x, left_y, right_x, right_y, mStokePaintStack.peek());
    }
    /**
     * The bounds are the square of side 2·radius around the center; the arc is drawn open, not
     * joined to the center, with the stroke paint only.
     */
    public void drawArc(float center_x, float center_y, float radius, float start_degree, float sweep_degree) {
        final float left_x = center_x-radius;
        final float left_y = center_y-radius;
        final float right_x = center_x+radius;
        final float right_y = center_y+radius;
        mCanvas.drawArc(left_x, left_y, right_x, right_y, start_degree, sweep_degree, false, mStokePaintStack.peek());
    }
    public void drawPolyline(double coords[]) {
        final int size = coords.length;
        // At least two points are needed; an odd trailing value is dropped by the i < size-1
        // bound, e.g. five values draw one segment from (c0, c1) to (c2, c3).
        if(size<4) return;
        final Path path = new Path();
        path.moveTo((float) coords[0], (float) coords[1]);

        for (int i = 2; i < size-1; i += 2) {
            path.lineTo((float) coords[i], (float) coords[i+1]);
        }
        mCanvas.drawPath(path, mStokePaintStack.peek());
    }
    public void drawPolygon(double coords[]){
        final int size = coords.length;
        // At least three points (six values) are needed; the path is closed before both passes.
        if(size<6) return;
        final Path path = new Path();
        path.moveTo((float) coords[0], (float) coords[1]);

        for (int i = 2; i < size-1; i += 2) {
            path.lineTo((float) coords[i], (float) coords[i+1]);
        }
        path.close();
        if(mFillPaintStack.peek().getStyle() != Paint.Style.STROKE)
            mCanvas.drawPath(path, mFillPaintStack.peek());
        if(mStokePaintStack.peek().getStyle() != Paint.Style.FILL)
            mCanvas.drawPath(path, mStokePaintStack.peek());
    }
    public void drawRoundedRect(float left_x, float left_y, float right_x, float right_y, float round_x, float round_y) {
        if(mFillPaintStack.peek().getStyle() != Paint.Style.STROKE)
            mCanvas.drawRoundRect(left_x, left_y, right_x, right_y, round_x, round_y, mFillPaintStack.peek());
        if(mStokePaintStack.peek().getStyle() != Paint.Style.FILL)
            mCanvas.drawRoundRect(left_x, left_y, right_x, right_y, round_x, round_y, mStokePaintStack.peek());
    }
    public void drawPath(Object path_obj) {
        final Path path = (Path)path_obj;
        if(path == null) {
            Log.e(TAG, "drawPath: pathObj is null!");
            return;
        }
        if(mFillPaintStack.peek().getStyle() != Paint.Style.STROKE) {
            // Closing changes the caller's Path object, so the stroke pass that follows also draws
            // it closed.
            path.close();
            mCanvas.drawPath(path, mFillPaintStack.peek());
        }
        if(mStokePaintStack.peek().getStyle() != Paint.Style.FILL)
            mCanvas.drawPath(path, mStokePaintStack.peek());
    }
    public float[] drawText(String text, float x, float y, float scale, float rotation, int flags) {
        // The rotation arrives in radians and is negated on conversion to degrees.
        final float degree = -(float)Math.toDegrees(rotation);
        mTextPaintStack.peek().setTextAlign(toAlign(flags));
        final Paint.FontMetrics fontMetrics = mTextPaintStack.peek().getFontMetrics();
        final float actualHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        final float actualWidth = mTextPaintStack.peek().measureText(text);
        // Height is descent minus ascent plus leading, with ascent negative. With ascent -10,
        // descent 3 and leading 0 the height is 13, and the y offset is 10 for top alignment, 6.5
        // - 3 = 3.5 for vertical center and -3 for bottom.
        final float yoffset = alignYOffset(flags, fontMetrics.ascent, fontMetrics.descent, actualHeight);
        // The canvas is moved to the anchor, rotated, scaled and only then shifted by the offset,
        // so the offset scales and rotates with the text; the canvas is restored before returning.
        mCanvas.save();
        mCanvas.translate(x, y);
        mCanvas.rotate(degree);
        mCanvas.scale(scale, scale);
        mCanvas.translate(0, yoffset);
        mCanvas.drawText(text, 0, 0, mTextPaintStack.peek());
        mCanvas.restore();
        return new float[]{actualWidth*scale, actualHeight*scale};//{width, height}
    }
    public float[] drawWText(byte[] text, float x, float y, float scale, float rotation, int flags) {
        try {
            // The bytes are decoded as UTF-32; if that charset is missing the method draws nothing
            // and returns {0, 0}.
            final var str = new String(text, "UTF-32");
            return drawText(str, x, y, scale, rotation, flags);
        }catch (java.io.UnsupportedEncodingException e){
            Log.e("drawWText", "UnsupportedEncodingException!" );
            return new float[]{0, 0};
        }
    }
    public void drawBitmap(Object bitmap_obj, int dest_rect[]) {
        // dest_rect holds left, top, right, bottom and a rotation in degrees; any other length or
        // a null bitmap logs and draws nothing.
        if(dest_rect.length!=5 || bitmap_obj==null) {
            Log.e(TAG, "drawBitmap: invalid params!");
            return;
        }
        //draw bitmap
        Bitmap bitmap = (Bitmap) bitmap_obj;
        int rotate = dest_rect[4];

        final RectF dst = new RectF(dest_rect[0], dest_rect[1], dest_rect[2], dest_rect[3]);
        final RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Matrix matrix = new Matrix();
        // The scale comes from the widths only, so the destination height has no effect; e.g. a
        // 100 px wide bitmap into a 50 px wide rect is scaled by 0.5. After scaling and a rotation
        // by -rotate degrees about its origin, the bitmap's origin is placed at (left, bottom).
        final float scale = dst.width() / src.width();
        matrix.postScale(scale, scale);
        matrix.postRotate(-rotate);
        matrix.postTranslate(dst.left, dst.bottom);
        mCanvas.drawBitmap(bitmap, matrix, null);
    }
    public void drawImageData(byte[] data, int dest_rect[]) {
        if (dest_rect.length != 5 || data == null) {
            Log.e(TAG, "drawImageData: invalid params!");
            return;
        }
        //draw bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 decoding keeps 16 bits per pixel and no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if(bitmap ==null || options.outWidth<=0 || options.outHeight<=0) {
            Log.e(TAG, "drawImageData: BitmapFactory.decodeByteArray Failed!");
            return;
        }
        int rotate = dest_rect[4];

        final RectF dst = new RectF(dest_rect[0], dest_rect[1], dest_rect[2], dest_rect[3]);
        final RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Matrix matrix = new Matrix();
        final float scale = dst.width() / src.width();
        matrix.postScale(scale, scale);
        matrix.postRotate(-rotate);
        matrix.postTranslate(dst.left, dst.bottom);
        mCanvas.drawBitmap(bitmap, matrix, null);
    }

    //minimum font height
    public int getMinFontH() {return mMinFontH;}
    public void setMinFontH(int font_h) { mMinFontH=font_h;}

    //private function
    private static final String TAG = AndroidDrawerImp.class.getSimpleName();
    private Canvas mCanvas;
    private final long mNativeDrawer;
    private final Queue<Paint> mPaintPool = new ArrayDeque<>();
    private static final int POOL_MAX = 64;
    /**
     * Pooled paints keep their old settings; the constructor draws from a still-empty pool, and
     * save overwrites each one with Paint.set before use.
     */
    private Paint obtainPaint() {
        final var ptr = mPaintPool.poll();
        return ptr!=null?ptr:new Paint();
    }
    private void recyclePaint(Paint paint) {
        if(paint == null) return;
        // Once 64 paints are pooled, further ones are dropped for the garbage collector.
        if(mPaintPool.size()<POOL_MAX) {
            mPaintPool.offer(paint);
        }
    }
    private final Stack<Paint> mStokePaintStack = new Stack<>();
    private final Stack<Paint> mFillPaintStack = new Stack<>();
    private final Stack<Paint> mTextPaintStack = new Stack<>();
    private final Map<String, Typeface> mTypefaceMap = new HashMap<>();
    private int mMinFontH = 7;
    private float alignYOffset(int flags, float ascent, float descent, float height){
        if(MiscUtils.hasFlag(flags, 7)) {//vertical center

            return height*0.5f-descent;
        }else if(MiscUtils.hasFlag(flags, 6)) {//bottom

            return -descent;
        }else{
            return Math.abs(ascent);
        }
    }
    private Paint.Align toAlign(int flags) {
        // Center is tested before right, so a flags value with both set centers the text.
        if(MiscUtils.hasFlag(flags,3/* horizontal center */)) {
            return Paint.Align.CENTER;
        }else if(MiscUtils.hasFlag(flags,2/* right */)) {
            return Paint.Align.RIGHT;
        }else {
            return Paint.Align.LEFT;
        }
    }
    private float alignXPos(float x, int flags, float width) {
        // E.g. x 10 and width 40 give 30 when centered and 50 when right-aligned.
        if(MiscUtils.hasFlag(flags, 3)) return x+width*0.5f;//HCenter
        else if(MiscUtils.hasFlag(flags, 2)) return x+width;//Right
        else return x;
    }
    private static Paint.Cap CapFromInt(int dw_cap){
        // Codes 1 and 2 give square and round caps; 0 and any other code give butt, so CapToInt
        // round-trips only 0 to 2.
        switch(dw_cap){
            case 1:      return Paint.Cap.SQUARE;
            case 2:      return Paint.Cap.ROUND;//Rounded
            case 0:
            default:    return Paint.Cap.BUTT;
        }
    }
    private static int CapToInt(Paint.Cap cap) {
        switch (cap) {
            case SQUARE:
                return 1;
            case ROUND:
                return 2;
            case BUTT:
            default:
                return 0;
        }
    }
    private static float[] IntervalsFromInt(int style, float stroke_cell) {
        // Intervals are multiples of the stroke width, with a width of 0 or below counted as 1;
        // e.g. dash-dot at width 2 gives {8, 4, 2, 4}.
        if(stroke_cell<=0) stroke_cell = 1;
        switch(style){
            //dash
            case 0x00000002: return new float[]{4*stroke_cell, 2*stroke_cell};
            //dot
            case 0x00000003: return new float[]{stroke_cell, 2*stroke_cell};
            //dash dot
            case 0x00000004: return new float[]{4*stroke_cell, 2*stroke_cell, stroke_cell, 2*stroke_cell};
            //dash dot dot
            case 0x00000005: return new float[]{4*stroke_cell, 2*stroke_cell, stroke_cell, 2*stroke_cell, stroke_cell, 2*stroke_cell};
            default:return null;
        }
    }
    private static Matrix buildAffineMatrix(float a, float b, float c, float d, float e, float f) {
        final Matrix m = new Matrix();
        // Android's Matrix takes row-major values, so this builds [a b e; c d f; 0 0 1], giving x'
        // = a·x + b·y + e and y' = c·x + d·y + f; e.g. {2, 0, 0, -2, 10, 220} maps (5, 50) to (20,
        // 120).
        m.setValues(new float[]{a,b,e,c,d,f,0,0,1});
        return m;
    }
    //native interface
    private native long nativeNewJniDrawer(AndroidDrawerImp drawer_imp);
    private native void nativeDeleteJniDrawer(long ptr);
}
