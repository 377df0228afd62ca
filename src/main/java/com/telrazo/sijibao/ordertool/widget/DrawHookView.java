/*
 * Draws an animated check mark inside a filled circle, one step per frame. Each onDraw fills the
 * inner disc, grows a ring arc by DRAW_SPEED percent and, once the ring is complete, extends a
 * first stroke down-right and then a second stroke up-right from its end. The counters progress,
 * line1_x/y and line2_x/y carry the animation between frames and are never reset, so it plays once
 * per instance. onDraw schedules its own next frame with postInvalidateDelayed(10) until both
 * strokes are finished.
 */
package com.telrazo.sijibao.ordertool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telrazo.sijibao.ordertool.R;
import com.telrazo.sijibao.utl.DimenTool;

public class DrawHookView extends View {

    /**每帧增加的进度和线段长度*/
    private static final int DRAW_SPEED=4;

    public DrawHookView(Context context) {
        super(context);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int progress=0;
    private int line1_x=0;
    private int line1_y=0;
    private int line2_x=0;
    private int line2_y=0;

    private int circleBorderWidth= DimenTool.dip2px(getContext(),4);
    private int lineWidth=DimenTool.dip2px(getContext(),3);
    private float offsetLine= (float) (Math.sqrt(2)*lineWidth/4);//斜线是两根直角边, 宽度也是按照它的投影算得， 所以现在要减去这个投影延长线。

    private Paint paint=new Paint();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre and radius are both taken from the width alone, so the drawing is laid out
        // for a square view.
        int x=getWidth()/2;
        int y=getWidth()/2;
        // The outer ring radius is kept 5px inside half the width.
        int circleRadius=getWidth()/2-5;

        // The first stroke starts a quarter-width left of centre and 10px below it.
        int line1_startX=x-getWidth()/4;
        int line1_startY=y+10;

        paint.reset();
        paint.setColor(getResources().getColor(R.color.action_done_circle_color));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The fill radius is reduced by the ring width so the disc sits inside the stroked ring.
        canvas.drawCircle(x,y,circleRadius-circleBorderWidth,paint);


        // progress grows by 4 each frame; after 25 frames it reaches 100 and the ring is complete.
        progress+=DRAW_SPEED;

        paint.reset();
        paint.setColor(getResources().getColor(R.color.action_done_hook_color));
        paint.setStrokeWidth(circleBorderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The oval is inset by half the stroke width so the ring's outer edge stays at
        // circleRadius.
        RectF rectF=new RectF(x-circleRadius+1.0f*circleBorderWidth/2,y-circleRadius+1.0f*circleBorderWidth/2,x+circleRadius-1.0f*circleBorderWidth/2,y+circleRadius-1.0f*circleBorderWidth/2);
        // This is integer math with a negative sweep, so the ring grows counterclockwise from 235
        // degrees; progress 4 gives -1440/100 = -14 degrees, and progress 100 gives a full -360.
        canvas.drawArc(rectF, 235, progress*-360/100, false, paint);
        if(progress>=100){
            //已经延边画完了，现在画两个斜线

            paint.reset();
            paint.setColor(getResources().getColor(R.color.action_done_hook_color));
            paint.setStrokeWidth(lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            // Both coordinates grow equally, so the first stroke runs at 45 degrees until its
            // horizontal reach hits circleRadius/3.
            if(line1_x<circleRadius/3){
                line1_x+=DRAW_SPEED;
                line1_y+=DRAW_SPEED;
            }
            canvas.drawLine(line1_startX,line1_startY,line1_startX+line1_x,line1_startY+line1_y,paint);
            Log.i("test","-----startX:"+line1_startX+",startY:"+line1_startY+",endX:"+line1_startX+"+"+line1_x+",endY:"+line1_startY+"+"+line1_y);
            if(line1_x>=circleRadius/3){
                // This fires only on the frame where line1_x first crosses the threshold. With
                // circleRadius 100 the threshold is 33: at line1_x 36 the previous value 32 was
                // below it, so line2 starts at (36,36), and line1 moves on to 40 so this branch
                // cannot fire again.
                if(line1_x-DRAW_SPEED<circleRadius/3){
                    //开始画第二条线
                    line2_x=line1_x;
                    line2_y=line1_y;

                    line1_x+=DRAW_SPEED;
                    line1_y+=DRAW_SPEED;
                }
            }

            if(line1_x>=circleRadius/3){
                // The second stroke rises at 45 degrees, because y falls as x grows, until its x
                // passes circleRadius.
                if(line2_x<=circleRadius){
                    line2_x+=DRAW_SPEED;
                    line2_y-=DRAW_SPEED;

                    Log.i("test","startX:"+(line1_startX+line1_x-DRAW_SPEED)+",startY:"+(line1_startY+line1_y-DRAW_SPEED)+",endX:"+line1_startX+"+"+line2_x+",endY:"+line1_startY+"+"+line2_y);
                }
                // Drawn on every frame, so a finished check mark keeps its second stroke.
                canvas.drawLine(line1_startX+line1_x-offsetLine,line1_startY+line1_y-offsetLine, line1_startX+line2_x-offsetLine,line1_startY+line2_y-offsetLine, paint);
            }
        }

        // Frames stop once the first stroke is done and the second has passed circleRadius.
        if(!(line1_x>=circleRadius/3&&line2_x>circleRadius)){
            postInvalidateDelayed(10);
        }
    }

    /**
     * 加载中弹框
     */
    public static  class LoadingDialog{

    }

}
