/*
 * Draws a joystick made of a track image and a thumb image centred in the view, with the thumb
 * sliding along one axis chosen by the vertical attribute. onMeasure sizes both images from their
 * intrinsic size times MainActivity.scale and builds bounds around the origin. onTouchEvent turns
 * the touch point into a pixel offset from the centre, clamped to the travel range. On every draw,
 * onDraw maps the offsets to values from 0 to 255, which the getters return. Releasing the touch
 * recentres the thumb.
 */
package com.privavio.fyd.hscar.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.privavio.fyd.hscar.MainActivity;
import com.privavio.fyd.hscar.R;

public class RockerBtnView extends View {
    private Context mContext;
    private int mRockerLeft;
    private int mRockerTop;//摇杆底的上下左右边坐标
    private int mRockerRight;
    private int mRockerBottom;
    private int mRockerWidth;
    private int mRockerHeigh;//摇杆底图的宽和高

    private int mThumbWidth;
    private int mThumbHeight;//摇杆图的宽和高

    private int mTrackWidth;
    private int mTrackHeigh;//摇杆滑动的范围宽和高

    private int mThumbLeft;
    private int mThumbTop;
    private int mThumbRight;
    private int mThumbBottom;//摇杆图移动时的上下左右边坐标

    private Drawable mTrackDrawable;
    private Drawable mThumbDrawable;

    /**
     * True when the vertical attribute is set; it picks the axis the thumb moves along and the
     * size used for travel.
     */
    Boolean mVtype;
    /**
     * Top of the output range; countRealValue maps full travel onto 0 through 255.
     */
    static final int MAXVALUE=255;
    int MINRANK=0;
    private int mOffsetx=0;//摇杆移动动过的偏移量
    private int mOffsety=0;
    private int mOffsetrealx=0;//摇杆移动动过的偏移量对应的真实值
    private int mOffsetrealy=0;
    /**
     * Set on touch, and by onMeasure for a vertical rocker; while true, each draw adds 5 degrees
     * to rotateDegrees.
     */
    boolean istouch=false;
    /**
     * Keeps the vertical offset while the rocker is horizontal, so setVtype can restore it later.
     */
    private int lastOffsety=0;

    public RockerBtnView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public RockerBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RockerBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // 开启ondraw()方法
        setWillNotDraw(false);
        setSoundEffectsEnabled(true);
        // onMeasure reads both drawables without a null check, so the thumb and track attributes
        // must be given.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MyRockerButton);
        mThumbDrawable = a.getDrawable(R.styleable.MyRockerButton_thumb);
        mTrackDrawable = a.getDrawable(R.styleable.MyRockerButton_track);
        mVtype=a.getBoolean(R.styleable.MyRockerButton_vertical,false);

        if (mThumbDrawable != null) {
            mThumbDrawable.setCallback(this);// drawable与view绑定
        }
        if (mTrackDrawable != null) {
            mTrackDrawable.setCallback(this);
        }
        invalidate();
        a.recycle();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTrackDrawable != null&&mThumbDrawable!=null) {
            canvas.save(); //保存画布
            // Bounds set in onMeasure are centred on the origin, so moving to the canvas centre
            // places them in the middle of the view.
            canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
            // 移动到中间的绘图位置
            mTrackDrawable.setBounds(mRockerLeft, mRockerTop, mRockerRight,
                    mRockerBottom);//设置绘制区域范围
            mTrackDrawable.draw(canvas);//画出底图

            // Only the offset on the active axis moves the thumb; the other offset is kept but not
            // drawn.
            if (mVtype) {
                mThumbDrawable.setBounds(mThumbLeft , mThumbTop+mOffsety,
                        mThumbRight , mThumbBottom+mOffsety);
                mThumbDrawable.draw(canvas);
            } else {
                mThumbDrawable.setBounds(mThumbLeft +mOffsetx, mThumbTop, mThumbRight+mOffsetx, mThumbBottom);
                mThumbDrawable.draw(canvas);
            }
            canvas.restore();  //恢复画布

            canvas.save(); //保存画布
            canvas.translate(canvas.getWidth() / 2+mOffsetx, canvas.getHeight() / 2+mOffsety);
            if (istouch)
            {
                rotateDegrees=rotateDegrees+5;
                canvas.rotate(rotateDegrees);
            }else
            {
                canvas.drawColor(Color.TRANSPARENT);
                canvas.rotate(0);
            }
            canvas.restore();  //恢复画布
            // Travel along the active axis: heights when vertical, widths when horizontal. Halves
            // are taken in integers before widening: track 200 and thumb 60 give 70. It must be
            // positive, since countRealValue divides by it.
            double max_rank=mVtype?mTrackHeigh/2-mThumbHeight/2:mTrackWidth/2-mThumbWidth/2;

             // The y offset is negated so that moving up gives values above the centre. With
             // max_rank 70, mOffsety -70 gives 255, and offset 0 gives 128.
             mOffsetrealx=countRealValue(mOffsetx,max_rank);
             mOffsetrealy=countRealValue(-mOffsety,max_rank);
            // Invalidating from onDraw schedules another draw, so the mapped values and the angle
            // refresh every frame.
            invalidate();
        }
    }
    int rotateDegrees;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are truncated to whole pixels after scaling.
        int trackHeight=(int) (mTrackDrawable.getIntrinsicHeight()* MainActivity.scale);
        int trackWidth=(int) (mTrackDrawable.getIntrinsicWidth()*MainActivity.scale);

        int thumbHeight=(int) (mThumbDrawable.getIntrinsicHeight()* MainActivity.scale);
        int thumbWidth=(int) (mThumbDrawable.getIntrinsicWidth()*MainActivity.scale);

        // Each view dimension is the larger of track and thumb, so neither image is clipped.
        mRockerWidth=Math.max(trackWidth, thumbWidth);
        mRockerHeigh=Math.max(trackHeight, thumbHeight);

        // Bounds run from minus half the size: a thumb width of 61 gives left -30 and right 31.
        mThumbLeft=-thumbWidth/2;
        mThumbRight=mThumbLeft+thumbWidth;
        mThumbTop=-thumbHeight/2;
        mThumbBottom=mThumbTop+thumbHeight;

        mRockerLeft=-trackWidth/2;
        mRockerRight=mRockerLeft+trackWidth;
        mRockerTop=-trackHeight/2;
        mRockerBottom=mRockerTop+trackHeight;
        mThumbWidth=thumbWidth;
        mThumbHeight=thumbHeight;
        mTrackWidth=trackWidth;
        mTrackHeigh=trackHeight;
        // A vertical rocker counts as touched from its first measure, so its rotation angle keeps
        // rising.
        if (mVtype&&!istouch)
        {
            istouch=true;
        }
       MINRANK=mRockerWidth/8;
        setMeasuredDimension(mRockerWidth, mRockerHeigh);
    }

    /**
     * Returns the 0 to 255 value from the last draw, not the pixel offset; the same holds for the
     * y getter.
     */
    public int getmOffsetx() {
        return mOffsetrealx;
    }

    public int getmOffsety() {
        return mOffsetrealy;
    }

    /**
     * Takes a fraction of full travel: 0.5 with max_rank 70 sets 35 pixels; for y, positive
     * fractions move the thumb down and give values below 128.
     */
    public void setmOffsetx(float offsetx) {
        double max_rank=mVtype?mTrackHeigh/2-mThumbHeight/2:mTrackWidth/2-mThumbWidth/2;
        mOffsetx=(int)(offsetx*max_rank);
    }

    public void setmOffsety(float offsety) {
        double max_rank=mVtype?mTrackHeigh/2-mThumbHeight/2:mTrackWidth/2-mThumbWidth/2;
        mOffsety=(int)(offsety*max_rank);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float mMeasuredLayoutX = event.getX();
        float mMeasuredLayoutY =  event.getY();
         double to_point=0;
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    istouch=true;
                    double max_rank = mVtype ? mTrackHeigh / 2 - mThumbHeight / 2
                            : mTrackWidth / 2 - mThumbWidth / 2;
                    // Offset from the centre, rounded by adding 0.5 before truncation: x 150 in a
                    // 200-wide view gives 50.
                    mOffsetx=(int)(mMeasuredLayoutX-mRockerWidth/2+0.5f);
                    mOffsety=(int)(mMeasuredLayoutY-mRockerHeigh/2+0.5f);
                    to_point=mVtype?mOffsety:mOffsetx;
                    // Past max_rank on either side of the active axis, both axes snap to plus
                    // or minus max_rank.
                    if (Math.abs(to_point)>=max_rank)
                    {
                        // Zero is not positive, so a zero offset on the other axis snaps to minus
                        // max_rank: horizontal offsets (80, 0) with max_rank 70 become (70, -70).
                        mOffsetx=mOffsetx>0?Math.abs((int)max_rank):-Math.abs((int)max_rank);
                        mOffsety=mOffsety>0?Math.abs((int)max_rank):-Math.abs((int)max_rank);
                    }
                    break;
                // Release or cancel recentres the thumb, so both values go back to 128.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // istouch is left set, so the rotation angle starts rising again from zero on
                    // the next draw.
                    mOffsetx=0;
                    mOffsety=0;
                    rotateDegrees=0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    istouch=true;
                    max_rank=mVtype?mTrackHeigh/2-mThumbHeight/2:mTrackWidth/2-mThumbWidth/2;
                    mOffsetx=(int)(mMeasuredLayoutX-mRockerWidth/2+0.5f);
                    mOffsety=(int)(mMeasuredLayoutY-mRockerHeigh/2+0.5f);
                    // At or past max_rank on the active axis, as on touch-down, each axis snaps
                    // to +max_rank or -max_rank by its sign.
                    to_point = Math.abs(mVtype ? mOffsety : mOffsetx);
                    if (to_point>= max_rank)
                    {
                        mOffsetx=mOffsetx>0?Math.abs((int)max_rank):-Math.abs((int)max_rank);
                        mOffsety=mOffsety>0?Math.abs((int)max_rank):-Math.abs((int)max_rank);

                    }
                    break;
                default:
                    break;
            }
            // Returning true while enabled keeps the rest of the gesture coming to this view; a
            // disabled view ignores touches.
            return true;
        } else {
            return false;
        }
    }
    /**
     * Maps x from -max_rank..max_rank onto 0..255 as 255*(x+max_rank)/(2*max_rank), rounded:
     * max_rank 70 and x 35 give 191.25, so 191. Results are logged only for a horizontal rocker.
     */
    public int  countRealValue(int x,double max_rank)
    {
        double a = max_rank * 2;
        double b = x + max_rank;
        int result = (int) (((MAXVALUE) * b / a) + 0.5);
        if (!mVtype)
            Log.d("myvalueresult","result"+result);

        return result;
    }
    public void setmylefoffset()
    {
        // Moves the thumb down by half the track width and redraws; the value read back comes from
        // countRealValue with this offset negated.
        mOffsety=mTrackWidth/2;
        invalidate();
    }
    /**
     * Switching to vertical restores the saved y offset; switching to horizontal saves y before
     * clearing both offsets and the rotation angle, so the order of those steps matters.
     */
    public void setVtype(boolean type)
    {
        mVtype=type;
        if (mVtype) {

            mOffsetx=0;
            mOffsety=lastOffsety;

        }
        else {

            mOffsetx=0;
            lastOffsety=mOffsety;
            mOffsety=0;
            rotateDegrees=0;
        }
        invalidate();
    }

}
