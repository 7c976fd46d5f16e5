/*
 * Draws a small progress pie near the top-left corner: an outlined circle with a filled wedge
 * showing how many of the to-do items are done. Call setToDoNum before setToDoDoneNum, because
 * only setToDoDoneNum triggers a redraw.
 */
package nornevik.app.todobox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChartView extends View
{
    private Paint[] mPaints = new Paint[2];
    private RectF mBigOval;
    private int ToDoNum;
    private int ToDoDoneNum;
    private Paint mFramePaint;
    
    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaints[0] = new Paint();
        mPaints[0].setAntiAlias(true);
        mPaints[0].setStyle(Paint.Style.FILL);        
        // Both fill colours have alpha 0x88, so they are half-transparent over the white
        // background.
        mPaints[0].setColor(0x88FF0000);       
        
        mPaints[1] = new Paint(mPaints[0]);
        mPaints[1].setColor(0x884E7FBB);
        
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0x884E7FBB);
        mFramePaint.setStrokeWidth(2);

    }

	@Override
	protected void onDraw(Canvas canvas) {
		int iWidth;
		int iHeight;
		int iStandard;
		iWidth = canvas.getWidth(); 
		iHeight = canvas.getHeight();
		
		// Sizes from the shorter side. For example, with 480 the oval spans 6 to 40 on both axes.
		if( iWidth < iHeight ){
			iStandard = iWidth;
		} else {
			iStandard = iHeight;
		}
		
		canvas.drawColor(0xFFFFFFFF);
		mBigOval = new RectF(iStandard/80, iStandard/80, iStandard/12,iStandard/12);
		// For a side of 480, the circle is centred at (23, 23) with radius 17 + 3 = 20, so the
		// 2-pixel frame sits just outside the wedge's oval.
		canvas.drawCircle( (iStandard/12-iStandard/80)/2+iStandard/80, (iStandard/12-iStandard/80)/2+iStandard/80,(iStandard/12-iStandard/80)/2+3, mFramePaint);

		
		// With no items, only the empty frame is drawn, which also avoids dividing by zero.
		if( ToDoNum > 0 ){
			float fPercentage = (float)ToDoDoneNum/(float)ToDoNum;
			float fSweepAngle = 360*fPercentage;
			// Starts at -90°, the top, and sweeps clockwise. For example, 3 done out of 4 sweeps
			// 270°.
			canvas.drawArc(mBigOval, -90, fSweepAngle, true, mPaints[1]);
		}
	}
	public void setToDoNum(int toDoNum){
		this.ToDoNum = toDoNum;
	}
	
	public int getToDoNum(){
		return this.ToDoNum;
	}
	
	public void setToDoDoneNum(int toDoDoneNum){
		this.ToDoDoneNum = toDoDoneNum;
		invalidate();
	}
	
	public int getToDoDoneNum(){
		return this.ToDoDoneNum;
	}
}
