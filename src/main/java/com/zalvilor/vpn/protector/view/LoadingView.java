/*
 * Draws an animated loading arc: a stroked arc with a filled dot at each end, which alternately
 * grows and shrinks while rotating. Each onDraw advances the angles by one frame and schedules a
 * message on FrameHandler, which increments step and requests another draw, so the animation
 * drives itself. The growing and shrinking phases swap when the sweep crosses 300 or 30 degrees,
 * and each swap resets step to 1.
 */
package com.zalvilor.vpn.protector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
   private Paint strokePaint;
   /**
    * Serves as stroke width, dot diameter and the gap between the arc and the canvas edge.
    */
   private int inset = 10;
   private RectF arcBounds;
   private int size;
   private int[] colors;
   private float startAngle;
   private float sweepAngle;
   private float endAngle;
   private int radius;
   /**
    * Frame counter within the current phase; FrameHandler raises it by one before each redraw.
    */
   private int step;
   private int speed;
   private boolean expanding;
   private Paint fillPaint;
   private Handler handler;

   public LoadingView(Context context) {
      super(context);
      this.colors = new int[]{-16738680, -16738680, -16738680, -16738680};
      this.handler = new LoadingView.FrameHandler();
      this.initPaint();
      this.startAngle = 0.0F;
      this.sweepAngle = 10.0F;
      this.step = 1;
      this.expanding = true;
   }

   public LoadingView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.colors = new int[]{-16738680, -16738680, -16738680, -16738680};
      this.handler = new LoadingView.FrameHandler();
      this.initPaint();
      this.startAngle = 0.0F;
      this.sweepAngle = 10.0F;
      this.step = 1;
      this.expanding = true;
   }

   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (this.arcBounds == null) {
         // Computed once, on the first draw. The side is the smaller canvas dimension. The 10px
         // inset leaves room for the 10px stroke. For a 200x100 canvas: size 100, radius 40,
         // bounds 10..90.
         this.size = canvas.getWidth() - canvas.getHeight() > 0 ? canvas.getHeight() : canvas.getWidth();
         this.radius = this.size / 2 - this.inset;
         this.arcBounds = new RectF((float) this.inset, (float) this.inset, (float) (this.size - this.inset), (float) (this.size - this.inset));
      }

      canvas.drawArc(this.arcBounds, this.startAngle, this.sweepAngle, false, this.strokePaint);
      float[] dot1 = this.getDotPosition(this.startAngle);
      canvas.drawCircle(dot1[0], dot1[1], (float) (this.inset / 2), this.fillPaint);
      float[] dot2 = this.getDotPosition(this.startAngle + this.sweepAngle);
      canvas.drawCircle(dot2[0], dot2[1], (float) (this.inset / 2), this.fillPaint);
      // Growing phase: the start moves 8 degrees per frame while the end moves step squared over
      // 5, with integer division; step 5 gives 5 degrees and step 10 gives 20, so the end
      // eventually outruns the start.
      if (this.expanding) {
         this.startAngle += 8.0F;
         this.speed = this.step * this.step / 5;
         this.endAngle += (float) this.speed;
         this.sweepAngle = this.endAngle - this.startAngle;
         // Equivalent to the sweep exceeding 300 degrees; the sweep is then pinned at exactly 300
         // and the paints are rebuilt.
         if (this.endAngle - 360.0F - this.startAngle > -60.0F) {
            this.expanding = false;
            this.step = 1;
            this.endAngle = this.startAngle + 360.0F - 60.0F;
            this.sweepAngle = this.endAngle - this.startAngle;
            this.initPaint();
            // A 50 ms pause marks the turn to shrinking, versus 80 ms at the turn back and 25 ms
            // for ordinary frames.
            this.handler.sendEmptyMessageDelayed(0, 50L);
            return;
         }
      } else {
         this.endAngle += 8.0F;
         // Shrinking phase: the start advances by 30 minus 20/step with integer division, i.e. 20
         // at step 2 and 24 at step 3, approaching 30 and staying above the end's 8, so the sweep
         // narrows until it drops below 30 degrees.
         this.speed = -(20 / this.step) + 30;
         this.startAngle += (float) this.speed;
         this.sweepAngle = this.endAngle - this.startAngle;
         if (this.endAngle - this.startAngle < 30.0F) {
            this.expanding = true;
            this.step = 1;
            this.startAngle = this.endAngle - 30.0F;
            this.sweepAngle = this.endAngle - this.startAngle;
            this.initPaint();
            this.handler.sendEmptyMessageDelayed(0, 80L);
            return;
         }
      }

      this.handler.sendEmptyMessageDelayed(0, 25L);
   }

   private void initPaint() {
      this.strokePaint = new Paint();
      this.strokePaint.setColor(-1);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setAntiAlias(true);
      this.strokePaint.setStrokeWidth((float) this.inset);
      this.fillPaint = new Paint();
      this.fillPaint.setColor(-1);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint.setAntiAlias(true);
      this.fillPaint.setStrokeWidth(1.0F);
   }

   private float[] getDotPosition(float angle) {
      float[] result = new float[2];
      float finalAngle = angle % 360.0F;
      // Splits the angle into quadrants, yet every branch lands on center plus radius times cosine
      // and sine, with y growing downward so angles turn clockwise as in drawArc.
      if (finalAngle < 90.0F) {
         // For size 100 and radius 40, angle 90 gives (50, 90), the bottom of the circle.
         result[0] = (float) ((double) (this.size / 2) + Math.cos(this.toRadians(finalAngle)) * (double) this.radius);
         result[1] = (float) ((double) (this.size / 2) + Math.sin(this.toRadians(finalAngle)) * (double) this.radius);
      } else if (finalAngle < 180.0F) {
         finalAngle = 180.0F - finalAngle;
         result[0] = (float) ((double) (this.size / 2) - Math.cos(this.toRadians(finalAngle)) * (double) this.radius);
         result[1] = (float) ((double) (this.size / 2) + Math.sin(this.toRadians(finalAngle)) * (double) this.radius);
      } else if (finalAngle < 270.0F) {
         finalAngle -= 180.0F;
         result[0] = (float) ((double) (this.size / 2) - Math.cos(this.toRadians(finalAngle)) * (double) this.radius);
         result[1] = (float) ((double) (this.size / 2) - Math.sin(this.toRadians(finalAngle)) * (double) this.radius);
      } else {
         finalAngle = 360.0F - finalAngle;
         result[0] = (float) ((double) (this.size / 2) + Math.cos(this.toRadians(finalAngle)) * (double) this.radius);
         result[1] = (float) ((double) (this.size / 2) - Math.sin(this.toRadians(finalAngle)) * (double) this.radius);
      }

      return result;
   }

   private double toRadians(float degree) {
      return (double) degree * Math.PI / 180.0D;
   }

   class FrameHandler extends Handler {
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         // Raising step here, before the redraw, means the first frame after a phase reset runs
         // with step 2.
         LoadingView.this.step = LoadingView.this.step + 1;
         LoadingView.this.postInvalidate();
      }
   }
}
