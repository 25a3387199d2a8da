/*
 * Draws optional white, half-alpha guides over its area: a rule-of-thirds grid, nine horizontal
 * lines at tenths of the height, two corner-to-corner diagonals and a centred cross. Each guide
 * has its own flag, and each setter invalidates the view so onDraw repaints with the new set;
 * isShow reports whether any guide is on.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hy.five.R;

public class HelperGridsView extends View {

    private float line;
    private Paint paint;
    private boolean showLine =false;
    private boolean showGrids =false;
    private boolean showX =false;
    private boolean showStar =false;
    private float starSize;
    private Paint paint1;
    private float [] verticals;
    private float[] horizontals;

    public HelperGridsView(Context context) {
        super(context);
        init();
    }

    public HelperGridsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelperGridsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isShow(){
        return showGrids ||showX ||showStar || showLine;
    }
    private void init(){
        paint = new Paint();
        // Half the x1 dimension, because grid lines are drawn as filled rectangles reaching this
        // far on each side of their position, which gives a band x1 wide; paint1 strokes its lines
        // at the full x1 width.
        line = getResources().getDimension(R.dimen.x1) /2f;
        paint.setStrokeWidth(line);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setAlpha(125);

        paint1 = new Paint();
        paint1.setStrokeWidth(getResources().getDimension(R.dimen.x1));
        paint1.setAntiAlias(true);
        paint1.setColor(Color.WHITE);
        paint1.setAlpha(125);
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Third positions are computed once, on the first draw, from the size at that moment. For
        // example, a 900 by 600 view gets verticals 300 and 600 and horizontals 200 and 400.
        if (verticals ==null) {
            verticals = new float[]{getWidth() * 1f / 3, getWidth() * 2f / 3};
            horizontals = new float[]{getHeight() * 1f / 3, getHeight() * 2f / 3};
        }
        // getHeight()/3 is integer division before scaling: a 600 px height gives 200 * 0.8 = 160,
        // so each bar of the cross is 160 px long.
        starSize =(getHeight()/3)*0.8f;
        if (showGrids){
            canvas.drawRect(verticals[0]-line,0,verticals[0]+line,getHeight(),paint);
            canvas.drawRect(verticals[1]-line,0,verticals[1]+line,getHeight(),paint);
            canvas.drawRect(0,horizontals[0] -line,getWidth(),horizontals[0] +line,paint);
            canvas.drawRect(0,horizontals[1] -line,getWidth(),horizontals[1] +line,paint);
        }
        if (showLine){
            // Nine bands at 10% to 90% of the height; with a height of 600, the first is centred
            // at 60 px.
            canvas.drawRect(0,getHeight()*0.1f-line,getWidth(),getHeight()*0.1f+line,paint);
            canvas.drawRect(0,getHeight()*0.2f-line,getWidth(),getHeight()*0.2f+line,paint);
            canvas.drawRect(0,getHeight()*0.3f-line,getWidth(),getHeight()*0.3f+line,paint);
            canvas.drawRect(0,getHeight()*0.4f-line,getWidth(),getHeight()*0.4f+line,paint);
            canvas.drawRect(0,getHeight()*0.5f-line,getWidth(),getHeight()*0.5f+line,paint);
            canvas.drawRect(0,getHeight()*0.6f-line,getWidth(),getHeight()*0.6f+line,paint);
            canvas.drawRect(0,getHeight()*0.7f-line,getWidth(),getHeight()*0.7f+line,paint);
            canvas.drawRect(0,getHeight()*0.8f-line,getWidth(),getHeight()*0.8f+line,paint);
            canvas.drawRect(0,getHeight()*0.9f-line,getWidth(),getHeight()*0.9f+line,paint);
        }
        if (showX){
            canvas.drawLine(0,0,getWidth(),getHeight(),paint1);
            canvas.drawLine(0,getHeight(),getWidth(),0,paint1);
        }
        if (showStar){
            // Vertical and horizontal bars, each starSize long and centred on the view's midpoint.
            canvas.drawLine(getWidth()/2,getHeight()/2- starSize/2f,getWidth()/2,getHeight()/2+ starSize/2f,paint1);
            canvas.drawLine(getWidth()/2- starSize/2f,getHeight()/2,getWidth()/2+ starSize/2f,getHeight()/2,paint1);
        }
    }

    public boolean isShowGrids() {
        return showGrids;
    }

    public void setShowGrids(boolean showGrids) {
        this.showGrids = showGrids;
        invalidate();
    }

    public boolean isShowX() {
        return showX;
    }

    public void setShowX(boolean showX) {
        this.showX = showX;
        invalidate();
    }

    public boolean isShowStar() {
        return showStar;
    }

    public void setShowStar(boolean showStar) {
        this.showStar = showStar;
        invalidate();
    }
}
