/*
 * Draws a horizontal bar split into one block per clip, each block's width proportional to that
 * clip's duration and separated by fixed gaps, and fills the current block up to a playhead marked
 * by a rounded handle. setDurationPlayer stores durations and running totals, then setMax turns
 * them into pixel start, end and length lists from the view width. setProgress maps a play time to
 * a pixel position, and getPlayProgress maps a pixel back to a time. Touches select the block
 * under the finger and report start and stop positions to the listener, while a handler loop
 * redraws during the touch. Paints and sizes are set up in onSizeChanged, and width is 0 until
 * then.
 */
package com.hy.five.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hy.five.R;
import com.hy.five.mv2.EffectBarViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图view
 */
public class MVStoryboardBar extends View {

  private static final boolean debug = false;
  private static final int MSG_TEST_PREGRESS = 1;
  private static final int MSG_INVALIDATE = 0;
  private boolean isTouch = false;

  private int height;//当前view的高度
  private int width;//当前view的宽度
  private int top;//背景起点
  private int bottom;//背景终点
  private int barTop;
  private int barBottom;
  private int barW;
  private int barRound;
  private int spaceWidth; //每段的间距

  private Paint passPaint;
  private Paint barPaint;
  private Paint normalPaint;
  private EffectBarViewListener ffecetBarViewListener;
  private float moveStart;
  private float moveEnd;

  /**
   * 各个分段的开始点
   */
  private ArrayList<Float> durationStart = new ArrayList<>();
  /**
   * 各个分段的结束点
   */
  private ArrayList<Float> durationEnd = new ArrayList<>();
  /**
   * 各个片段长度（编辑过程动态变化）
   */
  private ArrayList<Float> durationLength;
  /**
   * 各个分段的时长
   */
  private ArrayList<Float> durationPlayer = new ArrayList<>();


  /**
   * Running totals of the durations, e.g. 3000, 2000, 4000 become 3000, 5000, 9000. setProgress
   * and getPlayProgress use the previous entry as the time offset of a clip.
   */
  private List<Integer> partSizeList = new ArrayList<>();
  /**
   * 最大值
   */
  private float maxDuration = 0;
  /**
   * Pixel x of the playhead, measured from the view's left edge.
   */
  private float physicalProgress; //进度条在缩略图中的物理进度
  private float testProgress = 0;

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {

        // Test loop: every 500 ms adds 5 to the time in the current clip, moves to the next clip
        // when that clip's duration is reached, and wraps back to clip 0 after the last one.
        case MSG_TEST_PREGRESS:
          testProgress += 5;

          if (testProgress >= durationPlayer.get(indexCurrent)) {
            testProgress = 0;
            indexCurrent += 1;
            if (indexCurrent == durationPlayer.size()) {
              indexCurrent = 0;
            }
          }
          setProgress(indexCurrent, testProgress);

          invalidate();
          handler.sendEmptyMessageDelayed(MSG_TEST_PREGRESS, 500);
          break;
        // Re-posts itself every 100 ms so the view keeps redrawing while a finger is down.
        // ACTION_UP and ACTION_CANCEL remove it.
        case MSG_INVALIDATE:
          invalidate();
          handler.sendEmptyMessageDelayed(MSG_INVALIDATE, 100);
          break;
      }
    }
  };

  private int indexCurrent = 0;//当前正在播放第几个片段

  private RectF controlRectF;

  public MVStoryboardBar(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  public MVStoryboardBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  private void initView() {
    passPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    passPaint.setColor(getResources().getColor(R.color.mv_bar_center_select));
    passPaint.setStyle(Paint.Style.FILL);
    passPaint.setAntiAlias(true);

    barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    barPaint.setColor(getResources().getColor(R.color.mv_bar_center_select));
    barPaint.setStyle(Paint.Style.FILL);
    barPaint.setAntiAlias(true);

    normalPaint = new Paint();
    normalPaint.setColor(getResources().getColor(R.color.preview_normal));
    normalPaint.setAntiAlias(true);
    normalPaint.setStyle(Paint.Style.FILL);

    controlRectF = new RectF();

  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    width = getWidth();
    height = getHeight();
    // Vertical layout in sevenths of the height. With height 280, the strip spans 120 to 160 and
    // the handle spans 40 to 190, so the handle sticks out above and below the strip.
    top = height * 3 / 7;
    bottom = height * 4 / 7;
    barTop = height / 7;
    barBottom = height * 19 / 28;
    barW = (int) getResources().getDimension(R.dimen.x6);//滑动条宽
    barRound = (int) getResources().getDimension(R.dimen.x2);//滑动条半径
    spaceWidth = (int) getResources().getDimension(R.dimen.x6);
    // Block positions depend on width, so they are recomputed for the new size before the paints
    // are built.
    setMax();
    initView();
  }

  /**
   * 设置每段的长度
   *
   * @param durations
   */
  public void setDurationPlayer(List<Integer> durations) {
    durationPlayer.clear();
    partSizeList.clear();
    for (int i = 0; i < durations.size(); i++) {
      durationPlayer.add((float) durations.get(i));
      if (i == 0) {
        partSizeList.add(durations.get(i));
      } else {
        int lastSize = partSizeList.get(i - 1);
        partSizeList.add(durations.get(i) + lastSize);
      }
    }
    setMax();
  }

  /**
   * 设置每段的长度
   *
   * @param duration
   */
  public void setDurationPlayer(int duration) {
    durationPlayer.clear();
    partSizeList.clear();
    // The block's duration is stored as duration / 40, but partSizeList keeps the raw value. For
    // clip 0, setProgress and getPlayProgress use only the scaled value, so the play time must be
    // in those units.
    durationPlayer.add(duration / 40.0f);
    partSizeList.add(duration);

    setMax();
  }

  public void setEffectBarViewListener(EffectBarViewListener ffecetBarViewListener) {
    this.ffecetBarViewListener = ffecetBarViewListener;
  }


  /**
   * 得到滑动条总长度
   */
  public void setMax() {
    float test = 0;
    for (int i = 0; i < durationPlayer.size(); i++) {
      test += durationPlayer.get(i);
    }

    // Width left for the blocks after the gaps. With width 1000, three clips and a 6 px gap, 988
    // px remain. Durations 3000, 2000 and 4000 then give blocks 0–329.3, 335.3–554.9 and
    // 560.9–1000.
    maxDuration = width - (durationPlayer.size() - 1) * spaceWidth;//总宽度减去间隔宽度
    // The clone is cleared right away, so durationLength becomes a fresh list that is refilled
    // below.
    durationLength = (ArrayList<Float>) durationPlayer.clone();//计算当前长度

    durationStart.clear();
    durationEnd.clear();
    durationLength.clear();

    for (int i = 0; i < durationPlayer.size(); i++) {
      if (i == 0) {
        physicalProgress = 0;
        durationStart.add(0f);
        durationEnd.add(durationPlayer.get(i) * maxDuration / test);
        durationLength.add(durationPlayer.get(i) * maxDuration / test);
      } else {
        durationStart.add(durationEnd.get(i - 1) + spaceWidth);
        durationEnd.add(durationPlayer.get(i) * maxDuration / test + durationStart.get(i));
        durationLength.add(durationEnd.get(i) - durationStart.get(i));
      }
    }

    invalidate();
  }

  /**
   * 设置移动时刻
   *
   * @param currentIndex 当前为第几段
   * @param playerTime   当前的 音乐播放位置
   */
  public void setProgress(int currentIndex, float playerTime) {

    if (durationStart.size() == 0) {
      return;
    }


    // indexCurrent is updated even when the time below turns out to belong to an earlier clip and
    // the method returns early.
    indexCurrent = currentIndex;
    if (currentIndex != 0) {
      // Converts total time into time within this clip. With the example above, index 1 and time
      // 4000 give 1000 of 2000, so x = 335.3 + 0.5 × 219.6 ≈ 445.1.
      playerTime = playerTime - partSizeList.get(currentIndex - 1);
      if (playerTime < 0) {
        return;
      }
    }


    physicalProgress = durationStart.get(currentIndex) + playerTime / durationPlayer.get(currentIndex) * durationLength.get(currentIndex);

    invalidate();
  }

  /**
   * 获取当前的播放进度
   *
   * @param px 物理进度
   * @return 当前播放进度
   */
  public float getPlayProgress(float px) {
    if (durationStart.size() == 0) {
      return 0;
    }
    // Inverse of setProgress: (445.1 − 335.3) × 2000 / 219.6 ≈ 1000, plus the 3000 before clip 1,
    // gives 4000.
    float result = (px - durationStart.get(indexCurrent)) * durationPlayer.get(indexCurrent) / durationLength.get(indexCurrent);

    if (indexCurrent != 0) {
      result += partSizeList.get(indexCurrent - 1);
    }

    return result;
  }

  public boolean isTouch() {
    return isTouch;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The check keeps a second redraw chain from starting if one is already running.
        if (!handler.hasMessages(MSG_INVALIDATE)) {
          handler.sendEmptyMessage(MSG_INVALIDATE);
        }
        moveStart = event.getX();
        isTouch = true;
        // If the x falls in a gap or outside every block, the index and progress keep their
        // previous values. The listener then gets the old position.
        setIndexByTouch(moveStart);
        if (ffecetBarViewListener != null) {
          ffecetBarViewListener.onSeekBarStart(indexCurrent, getPlayProgress(physicalProgress));
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        isTouch = false;
        if (ffecetBarViewListener != null) {
          ffecetBarViewListener.onSeekBarStop(indexCurrent, getPlayProgress(physicalProgress));
        }
        handler.removeMessages(MSG_INVALIDATE);
        break;
      case MotionEvent.ACTION_MOVE:
        moveEnd = event.getX();
        isTouch = true;
        setIndexByTouch(moveEnd);
        break;
    }

    // Returning true keeps MOVE and UP events coming to this view.
    return true;
  }

  public void delete(int deletePartIndex) {
    // Rebuilds every block from the current durationPlayer contents.
    setMax();
    invalidate();
  }

  private void setIndexByTouch(float px) {
    for (int i = 0; i < durationEnd.size(); i++) {
      // Strict comparisons, so x exactly on a block edge selects nothing.
      if (px > durationStart.get(i) && px < durationEnd.get(i)) {
        indexCurrent = i;
        physicalProgress = px;
        break;
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 绘制背景和滑动条，背景分成多块
    for (int i = 0; i < durationStart.size(); i++) {
      controlRectF.top = top;
      controlRectF.bottom = bottom;
      controlRectF.left = durationStart.get(i);
      controlRectF.right = durationEnd.get(i);
      canvas.drawRect(controlRectF, normalPaint);

      // 当前的音乐 之前的背景使用颜色表示
      if (indexCurrent == i) {
        controlRectF.left = durationStart.get(i);
        controlRectF.right = physicalProgress;
        canvas.drawRect(controlRectF, passPaint);

        controlRectF.top = barTop;
        controlRectF.bottom = barBottom;

        // Keeps the handle inside the block. With end 329.3, a 6 px handle and progress 326, the
        // handle is drawn at 323.3–329.3 instead of overhanging the gap.
        if (physicalProgress + barW >= durationEnd.get(i)) {
          controlRectF.left = durationEnd.get(i) - barW;
          controlRectF.right = durationEnd.get(i);
        } else {
          controlRectF.left = physicalProgress;
          controlRectF.right = physicalProgress + barW;
        }

        canvas.drawRoundRect(controlRectF, barRound, barRound, barPaint);

      }
    }
  }

  public int getIndexCurrent() {
    return indexCurrent;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes both self-reposting message loops so they do not keep running after the view leaves
    // the window.
    handler.removeCallbacksAndMessages(null);
  }
}
