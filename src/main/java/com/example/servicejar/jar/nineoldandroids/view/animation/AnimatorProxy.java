/*
 * Emulates view transform properties (alpha, pivot, rotation, scale, translation, x/y and scroll)
 * by attaching itself to a view as an animation that keeps its result. wrap returns one proxy per
 * view, held in a weak map. Each geometry setter computes the view's old bounds, stores the new
 * value, then invalidates the parent over the union of old and new bounds. When the view is drawn,
 * applyTransformation writes the stored alpha and a matrix built by computeMatrix from the stored
 * fields.
 */
package com.example.servicejar.jar.nineoldandroids.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class AnimatorProxy extends Animation
{
  /**
   * Build.VERSION.SDK is the API level as a string; below 11 the view lacks these properties
   * itself, so callers need the proxy.
   */
  public static final boolean NEEDS_PROXY = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
  /**
   * Keys are weak, and the proxy holds its view only through a WeakReference, so a view and its
   * proxy can be collected once nothing else holds the view.
   */
  private static final WeakHashMap<View, AnimatorProxy> wrapperCache = new WeakHashMap<View, AnimatorProxy>();
  private final Camera camera = new Camera();
  private float mAlpha = 1.0F;
  private boolean pivotSet;
  private float pivotX;
  private float pivotY;
  private float rotation;
  private float rotationX;
  private float rotationY;
  private float scaleX = 1.0F;
  private float scaleY = 1.0F;
  private float translationX;
  private float translationY;
  /**
   * oldBounds is filled by saveOldBounds before a change and newBounds by invalidateBounds after
   * it; tempMatrix is scratch space for computeBounds.
   */
  private final RectF oldBounds = new RectF();
  private final RectF newBounds = new RectF();
  private final Matrix tempMatrix = new Matrix();
  private final WeakReference<View> viewRef;

  private AnimatorProxy(View view)
  {
    // A zero duration with fill-after makes the animation end at once and keep applying its last
    // transformation, so the proxy's values stay visible.
    setDuration(0L);
    setFillAfter(true);
    view.setAnimation(this);
    this.viewRef = new WeakReference<View>(view);
  }

  /**
   * Fills rect with the view's transformed area in parent coordinates: the local box 0..width by
   * 0..height is mapped through the current matrix and offset by left/top. Flipped edges, for
   * example after a negative scale, are then swapped so that left <= right and top <= bottom.
   */
  private void computeBounds(RectF rect, View view)
  {
    rect.set(0.0F, 0.0F, view.getWidth(), view.getHeight());
    Matrix matrix = this.tempMatrix;
    // The reset is required because computeMatrix composes onto whatever the matrix holds whenever
    // no rotation is set.
    matrix.reset();
    computeMatrix(matrix, view);
    this.tempMatrix.mapRect(rect);
    rect.offset(view.getLeft(), view.getTop());
    float f;
    if (rect.right < rect.left)
    {
      f = rect.right;
      rect.right = rect.left;
      rect.left = f;
    }
    if (rect.bottom < rect.top)
    {
      f = rect.top;
      rect.top = rect.bottom;
      rect.bottom = f;
    }
  }

  /**
   * Builds the transform in this order: camera rotation around the pivot, scale about the pivot,
   * then translation. The rotation branch overwrites the matrix through camera.getMatrix; the
   * later steps post-multiply onto it.
   */
  private void computeMatrix(Matrix matrix, View view)
  {
    float width = view.getWidth();
    float height = view.getHeight();
    boolean hasPivot = this.pivotSet;
    // Without an explicit pivot the view's center is used
    float pivotX;
    if (hasPivot)
      pivotX = this.pivotX;
    else
      pivotX = width / 2.0F;
    float pivotY;
    if (hasPivot)
      pivotY = this.pivotY;
    else
      pivotY = height / 2.0F;
    float rotationX = this.rotationX;
    float rotationY = this.rotationY;
    float rotation = this.rotation;
    // Camera work is skipped when all angles are zero. save/restore keep the shared camera
    // unrotated between calls, and pre/postTranslate move the pivot to the origin for the rotation
    // and back afterwards.
    if ((rotationX != 0.0F) || (rotationY != 0.0F) || (rotation != 0.0F))
    {
      Camera camera = this.camera;
      camera.save();
      camera.rotateX(rotationX);
      camera.rotateY(rotationY);
      camera.rotateZ(-rotation);
      camera.getMatrix(matrix);
      camera.restore();
      matrix.preTranslate(-pivotX, -pivotY);
      matrix.postTranslate(pivotX, pivotY);
    }
    float scaleX = this.scaleX;
    float scaleY = this.scaleY;
    if ((scaleX != 1.0F) || (scaleY != 1.0F))
    {
      matrix.postScale(scaleX, scaleY);
      // Shift back so the pivot stays in place while scaling
      float dx = -(pivotX / width) * (width * scaleX - width);
      float dy = -(pivotY / height) * (height * scaleY - height);
      matrix.postTranslate(dx, dy);
    }
    // Translation is applied last, so it is neither scaled nor rotated.
    matrix.postTranslate(this.translationX, this.translationY);
  }

  /**
   * Does nothing when the view has been collected or has no parent. The union with oldBounds
   * repaints both where the view was and where it now is. floor and ceil widen fractional edges to
   * whole pixels.
   */
  private void invalidateBounds()
  {
    View view = this.viewRef.get();
    if ((view == null) || (view.getParent() == null))
      return;
    RectF bounds = this.newBounds;
    computeBounds(bounds, view);
    bounds.union(this.oldBounds);
    float left = bounds.left;
    float top = bounds.top;
    float right = bounds.right;
    float bottom = bounds.bottom;
    ((View)view.getParent()).invalidate((int)Math.floor(left), (int)Math.floor(top), (int)Math.ceil(right), (int)Math.ceil(bottom));
  }

  /**
   * Reuses the cached proxy only while it is still the view's current animation. If another
   * animation has replaced it, a new proxy is created, attached and cached, starting again from
   * default values.
   */
  public static AnimatorProxy wrap(View view)
  {
    AnimatorProxy proxy = wrapperCache.get(view);
    if ((proxy == null) || (proxy != view.getAnimation()))
    {
      AnimatorProxy newProxy = new AnimatorProxy(view);
      wrapperCache.put(view, newProxy);
      proxy = newProxy;
    }
    return proxy;
  }

  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    // interpolatedTime is ignored because the values do not change over the proxy's own duration.
    // A collected view leaves the transformation untouched.
    View view = this.viewRef.get();
    if (view != null)
    {
      transformation.setAlpha(this.mAlpha);
      Matrix matrix = transformation.getMatrix();
      computeMatrix(matrix, view);
    }
  }

  public final float getAlpha()
  {
    return this.mAlpha;
  }

  public final float getPivotX()
  {
    return this.pivotX;
  }

  public final float getPivotY()
  {
    return this.pivotY;
  }

  public final float getRotation()
  {
    return this.rotation;
  }

  public final float getRotationX()
  {
    return this.rotationX;
  }

  public final float getRotationY()
  {
    return this.rotationY;
  }

  public final float getScaleX()
  {
    return this.scaleX;
  }

  public final float getScaleY()
  {
    return this.scaleY;
  }

  /**
   * Scroll values are read from and written to the view itself rather than stored in the proxy; a
   * collected view reads as 0.
   */
  public final int getScrollX()
  {
    View view = this.viewRef.get();
    int scroll;
    if (view == null)
    {
      scroll = 0;
      return scroll;
    }
    scroll = view.getScrollX();
    return scroll;
  }

  public final int getScrollY()
  {
    View view = this.viewRef.get();
    int scroll;
    if (view == null)
    {
      scroll = 0;
      return scroll;
    }
    scroll = view.getScrollY();
    return scroll;
  }

  public final float getTranslationX()
  {
    return this.translationX;
  }

  public final float getTranslationY()
  {
    return this.translationY;
  }

  /**
   * x is layout left plus translationX; for example, left 10 with translationX 5 gives 15. The
   * result is 0 when the view is gone.
   */
  public final float getX()
  {
    View view = this.viewRef.get();
    float x;
    if (view == null)
    {
      x = 0.0F;
      return x;
    }
    int left = view.getLeft();
    x = left + this.translationX;
    return x;
  }

  public final float getY()
  {
    View view = this.viewRef.get();
    float y;
    if (view == null)
    {
      y = 0.0F;
      return y;
    }
    int top = view.getTop();
    y = top + this.translationY;
    return y;
  }

  /**
   * Alpha does not change geometry, so only the view is invalidated rather than a bounds union.
   */
  public final void setAlpha(float alpha)
  {
    if (this.mAlpha != alpha)
    {
      this.mAlpha = alpha;
      View view = this.viewRef.get();
      if (view != null)
        view.invalidate();
    }
  }

  /**
   * The first call passes even when value equals the stored default 0, because switching from the
   * centre pivot to an explicit one changes the matrix. pivotSet makes both axes explicit, so
   * after only setPivotX the Y pivot becomes the stored pivotY (0 by default) instead of half the
   * height.
   */
  public final void setPivotX(float value)
  {
    if ((!this.pivotSet) || (this.pivotX != value))
    {
      saveOldBounds();
      this.pivotSet = true;
      this.pivotX = value;
      invalidateBounds();
    }
  }

  public final void setPivotY(float value)
  {
    if ((!this.pivotSet) || (this.pivotY != value))
    {
      saveOldBounds();
      this.pivotSet = true;
      this.pivotY = value;
      invalidateBounds();
    }
  }

  /**
   * Every transform setter follows the same order: skip an unchanged value, save bounds under the
   * old value, store the new one, then invalidate the union. Saving after the store would lose the
   * area the view left.
   */
  public final void setRotation(float value)
  {
    if (this.rotation != value)
    {
      saveOldBounds();
      this.rotation = value;
      invalidateBounds();
    }
  }

  public final void setRotationX(float value)
  {
    if (this.rotationX != value)
    {
      saveOldBounds();
      this.rotationX = value;
      invalidateBounds();
    }
  }

  public final void setRotationY(float value)
  {
    if (this.rotationY != value)
    {
      saveOldBounds();
      this.rotationY = value;
      invalidateBounds();
    }
  }

  public final void setScaleX(float value)
  {
    if (this.scaleX != value)
    {
      saveOldBounds();
      this.scaleX = value;
      invalidateBounds();
    }
  }

  public final void setScaleY(float value)
  {
    if (this.scaleY != value)
    {
      saveOldBounds();
      this.scaleY = value;
      invalidateBounds();
    }
  }

  /**
   * The other axis is read back first so scrollTo keeps it unchanged; this is a no-op for a
   * collected view.
   */
  public final void setScrollX(int value)
  {
    View view = this.viewRef.get();
    if (view == null)
      return;
    int scrollY = view.getScrollY();
    view.scrollTo(value, scrollY);
  }

  public final void setScrollY(int value)
  {
    View view = this.viewRef.get();
    if (view == null)
      return;
    int scrollX = view.getScrollX();
    view.scrollTo(scrollX, value);
  }

  public final void setTranslationX(float value)
  {
    if (this.translationX != value)
    {
      saveOldBounds();
      this.translationX = value;
      invalidateBounds();
    }
  }

  public final void setTranslationY(float value)
  {
    if (this.translationY != value)
    {
      saveOldBounds();
      this.translationY = value;
      invalidateBounds();
    }
  }

  /**
   * Converts an absolute x into a translation relative to layout left; for example, left 10 and
   * setX(25) set translationX to 15. This is a no-op for a collected view.
   */
  public final void setX(float value)
  {
    View view = this.viewRef.get();
    if (view == null)
      return;
    int left = view.getLeft();
    float translation = value - left;
    setTranslationX(translation);
  }

  public final void setY(float value)
  {
    View view = this.viewRef.get();
    if (view == null)
      return;
    int top = view.getTop();
    float translation = value - top;
    setTranslationY(translation);
  }

  /**
   * Leaves oldBounds untouched when the view is gone; invalidateBounds returns early in that case
   * as well.
   */
  private void saveOldBounds()
  {
    View view = this.viewRef.get();
    if (view != null)
    {
      RectF bounds = this.oldBounds;
      computeBounds(bounds, view);
    }
  }
}
