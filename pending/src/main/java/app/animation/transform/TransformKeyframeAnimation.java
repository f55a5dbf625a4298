/*
 * Turns a TransformModel into live per-property animations and combines their current values into
 * an Android Matrix. Callers register the animations on a layer, attach one listener to all of
 * them, drive them together with setProgress, and then read getMatrix or getMatrixForRepeater. A
 * property absent from the model stays null and is skipped. Both matrix getters reset and return
 * the same shared Matrix, so the next call overwrites a matrix that was returned earlier.
 */
package app.animation.transform;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.Collections;

import bs.model.TransformModel;
import bs.value.Keyframe;
import bs.value.ScaleXY;
import bs.value.ValueCallback;

public class TransformKeyframeAnimation {

  @NonNull
  private BaseKeyframeAnimation<PointF, PointF> anchorPoint;
  @NonNull
  private BaseKeyframeAnimation<?, PointF> position;
  @NonNull
  private BaseKeyframeAnimation<ScaleXY, ScaleXY> scale;
  /**
   * Kept as KeyframeAnimation rather than the base type so getMatrix can read it with
   * getFloatValue.
   */
  @Nullable  private KeyframeAnimation skew;
  @Nullable
  private KeyframeAnimation skewAngle;
  @NonNull private BaseKeyframeAnimation<Integer, Integer> opacity;
  @NonNull private BaseKeyframeAnimation<Float, Float> rotation;

  @Nullable private BaseKeyframeAnimation<?, Float> startOpacity;

  @Nullable private BaseKeyframeAnimation<?, Float> endOpacity;

  public TransformKeyframeAnimation(TransformModel config) {
    // A null model entry leaves its animation null; the other methods check for null before use,
    // apart from addAnimationsToLayer, which passes nulls through.
    anchorPoint = config.getAnchorPoint() == null ? null : config.getAnchorPoint().createAnimation();
    position = config.getPosition() == null ? null : config.getPosition().createAnimation();
    scale = config.getScale() == null ? null : config.getScale().createAnimation();
    rotation = config.getRotation() == null ? null : config.getRotation().createAnimation();

    skew = config.getSkew() == null ? null : (KeyframeAnimation) config.getSkew().createAnimation();
    // The three scratch matrices and the nine-entry value array are allocated only when skew
    // exists, since getMatrix uses them only inside its skew branch.
    if (skew != null) {
      rotationMatrix = new Matrix();
      skewMatrix = new Matrix();
      skewRotationMatrix = new Matrix();
      matrixValues = new float[9];
    } else {
      rotationMatrix = null;
      skewMatrix = null;
      skewRotationMatrix = null;
      matrixValues = null;
    }
    skewAngle = config.getSkewAngle() == null ? null : (KeyframeAnimation) config.getSkewAngle().createAnimation();

    if (config.getOpacity() != null) {
      opacity = config.getOpacity().createAnimation();
    }

    if (config.getStartOpacity() != null) {
      startOpacity = config.getStartOpacity().createAnimation();
    } else {
      startOpacity = null;
    }

    if (config.getEndOpacity() != null) {
      endOpacity = config.getEndOpacity().createAnimation();
    } else {
      endOpacity = null;
    }
  }

  public void addAnimationsToLayer(BaseLayer layer) {
    layer.i(opacity);
    layer.i(startOpacity);
    layer.i(endOpacity);

    layer.i(anchorPoint);
    layer.i(position);
    layer.i(scale);
    layer.i(rotation);
    layer.i(skew);
    layer.i(skewAngle);
  }

  /**
   * The same listener is added to every non-null animation, so a change in any property reaches
   * it.
   */
  public void addUpdateListener(BaseKeyframeAnimation.AnimationListener listener) {
    if (opacity != null) {
      opacity.addUpdateListener(listener);
    }
    if (startOpacity != null) {
      startOpacity.addUpdateListener(listener);
    }
    if (endOpacity != null) {
      endOpacity.addUpdateListener(listener);
    }

    if (anchorPoint != null) {
      anchorPoint.addUpdateListener(listener);
    }
    if (position != null) {
      position.addUpdateListener(listener);
    }
    if (scale != null) {
      scale.addUpdateListener(listener);
    }
    if (rotation != null) {
      rotation.addUpdateListener(listener);
    }
    if (skew != null) {
      skew.addUpdateListener(listener);
    }
    if (skewAngle != null) {
      skewAngle.addUpdateListener(listener);
    }
  }

  /**
   * Returns true when the property is handled and false otherwise, comparing properties by
   * identity. For anchor, position, scale, rotation and opacity, a missing animation is created as
   * a StaticKeyframeAnimation holding a default value (origin point, new ScaleXY, 0 degrees,
   * opacity 100), and an existing one just gets the new callback.
   */
  @SuppressWarnings("unchecked")
  public <T> boolean applyValueCallback(T property, @Nullable ValueCallback<T> callback) {
    if (property == LottieProperty.TRANSFORM_ANCHOR_POINT) {
      if (anchorPoint == null) {
        anchorPoint = new StaticKeyframeAnimation(callback, new PointF());
      } else {
        anchorPoint.setValueCallback((ValueCallback<PointF>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_POSITION) {
      if (position == null) {
        position = new StaticKeyframeAnimation(callback, new PointF());
      } else {
        position.setValueCallback((ValueCallback<PointF>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_SCALE) {
      if (scale == null) {
        scale = new StaticKeyframeAnimation(callback, new ScaleXY());
      } else {
        scale.setValueCallback((ValueCallback<ScaleXY>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_ROTATION) {
      if (rotation == null) {
        rotation = new StaticKeyframeAnimation(callback, 0f);
      } else {
        rotation.setValueCallback((ValueCallback<Float>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_OPACITY) {
      if (opacity == null) {
        opacity = new StaticKeyframeAnimation(callback, 100);
      } else {
        opacity.setValueCallback((ValueCallback<Integer>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_START_OPACITY && startOpacity != null) {
      if (startOpacity == null) {
        startOpacity =
            new StaticKeyframeAnimation(
                callback,
                100);
      } else {
        startOpacity.setValueCallback((ValueCallback<Float>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_END_OPACITY && endOpacity != null) {
      if (endOpacity == null) {
        endOpacity =
            new StaticKeyframeAnimation(
                callback,
                100);
      } else {
        endOpacity.setValueCallback((ValueCallback<Float>) callback);
      }
    } else if (property == LottieProperty.TRANSFORM_SKEW && skew != null) {
      if (skew == null) {
        skew = new KeyframeAnimation(Collections.singletonList(new Keyframe<Float>(0f)));
      }
      skew.setValueCallback((ValueCallback<Float>) callback);
    } else if (property == LottieProperty.TRANSFORM_SKEW_ANGLE && skewAngle != null) {
      if (skewAngle == null) {
        skewAngle = new KeyframeAnimation(Collections.singletonList(new Keyframe<Float>(0f)));
      }
      skewAngle.setValueCallback((ValueCallback<Float>) callback);
    } else {
      return false;
    }
    return true;
  }

  @Nullable
  public BaseKeyframeAnimation<?, Float> getEndOpacity() {
    return endOpacity;
  }

  /**
   * Shared output matrix, reset at the start of both getMatrix and getMatrixForRepeater.
   */
  private final Matrix matrix = new Matrix();

  private final Matrix rotationMatrix;
  private final Matrix skewMatrix;
  private final Matrix skewRotationMatrix;
  private final float[] matrixValues;

  /**
   * Uses pre-operations, so a point is transformed in the reverse order of the calls: moved by
   * minus the anchor, scaled, skewed, rotated, then moved by the position. Identity steps, such as
   * a position of (0, 0) or a scale of 1 on both axes, are skipped.
   */
  public Matrix getMatrix() {
    matrix.reset();

    if (position != null) {
      PointF position = this.position.getValue();
      if (position.x != 0 || position.y != 0) {
        matrix.preTranslate(position.x, position.y);
      }
    }

    if (rotation != null) {
      float rotation;
      if (this.rotation instanceof StaticKeyframeAnimation) {
        rotation = this.rotation.getValue();
      } else {
        rotation = ((KeyframeAnimation)this.rotation).getFloatValue();
      }
      if (rotation != 0f) {
        matrix.preRotate(rotation);
      }
    }

    if (skew != null) {
      // For a skew angle a, cos(90 - a) equals sin(a), and the next line's sin(90 - a) equals
      // cos(a); with a = 30 these are 0.5 and about 0.866. Without a skew angle the pair is 0 and
      // 1.
      float angle = this.skewAngle == null ? 0 : (float) Math.cos(Math.toRadians(-skewAngle.getFloatValue() + 90));
      float mCos = this.skewAngle == null ? 1 : (float) Math.sin(Math.toRadians(-skewAngle.getFloatValue() + 90));
      // The shear factor is the tangent of the skew in degrees: a skew of 45 gives 1, and 0 gives
      // no shear.
      float aTan = (float) Math.tan(Math.toRadians(skew.getFloatValue()));

      // One value array is reused for all three matrices and each fill sets only some entries, so
      // it has to be cleared before each fill.
      resetMatrixValues();

      // In Android's row-major layout, indices 0, 1, 3 and 4 hold scale X, skew X, skew Y and
      // scale Y, and 8 is the perspective corner; this fill is a rotation by a - 90 degrees, and
      // the third fill below is its inverse.
      matrixValues[0] = angle;
      matrixValues[1] = mCos;
      matrixValues[3] = -mCos;
      matrixValues[4] = angle;
      matrixValues[8] = 1f;

      rotationMatrix.setValues(matrixValues);

      resetMatrixValues();

      matrixValues[0] = 1f;
      matrixValues[3] = aTan;
      matrixValues[4] = 1f;
      matrixValues[8] = 1f;

      skewMatrix.setValues(matrixValues);

      resetMatrixValues();

      matrixValues[0] = angle;
      matrixValues[1] = -mCos;
      matrixValues[3] = mCos;
      matrixValues[4] = angle;
      matrixValues[8] = 1f;

      skewRotationMatrix.setValues(matrixValues);

      // The product is skewRotation times skew times rotation, so points are rotated by a - 90,
      // sheared, and rotated back before the result is folded into the main matrix.
      skewMatrix.preConcat(rotationMatrix);
      skewRotationMatrix.preConcat(skewMatrix);
      matrix.preConcat(skewRotationMatrix);
    }

    if (scale != null) {
      ScaleXY scale = this.scale.getValue();
      if (scale.getScaleX() != 1 || scale.getScaleY() != 1) {
        matrix.preScale(scale.getScaleX(), scale.getScaleY());
      }
    }

    if (anchorPoint != null) {
      PointF anchorPoint = this.anchorPoint.getValue();
      if (anchorPoint.x != 0 || anchorPoint.y != 0) {
        matrix.preTranslate(-anchorPoint.x, -anchorPoint.y);
      }
    }
    return matrix;
  }

  private void resetMatrixValues() {
    for (int i = 0; i < 9; i++) {
      matrixValues[i] = 0f;
    }
  }

  /**
   * Scales each component by amount: translation is multiplied, scale is raised to that power, and
   * rotation is multiplied and turns about the anchor point. With amount 2, a position of (10, 0),
   * a scale of 1.5 and a rotation of 30, the result is a shift of (20, 0), a scale of 2.25 and 60
   * degrees. Skew and the anchor translation are not applied.
   */
  public Matrix getMatrixForRepeater(float amount) {
    PointF position = this.position == null ? null : this.position.getValue();
    ScaleXY scale = this.scale == null ? null : this.scale.getValue();
    matrix.reset();

    if (position != null) {
      matrix.preTranslate(position.x * amount, position.y * amount);
    }
    if (scale != null) {
      double scaleX = scale.getScaleX();
      double scaleY = scale.getScaleY();
      matrix.preScale((float) Math.pow(scaleX, amount), (float) Math.pow(scaleY, amount));
    }
    if (this.rotation != null) {
      float rotation = this.rotation.getValue();
      PointF anchorPoint = this.anchorPoint == null ? null : this.anchorPoint.getValue();
      matrix.preRotate(rotation * amount,
          anchorPoint == null ? 0 : anchorPoint.x,
          anchorPoint == null ? 0 : anchorPoint.y);
    }
    return matrix;
  }

  @Nullable
  public BaseKeyframeAnimation<?, Integer> getOpacity() {
    return opacity;
  }

  @Nullable
  public BaseKeyframeAnimation<?, Float> getStartOpacity() {
    return startOpacity;
  }

  public void setProgress(float progress) {
    if (opacity != null) {
      opacity.setProgressValue(progress);
    }
    if (startOpacity != null) {
      startOpacity.setProgressValue(progress);
    }
    if (endOpacity != null) {
      endOpacity.setProgressValue(progress);
    }

    if (anchorPoint != null) {
      anchorPoint.setProgressValue(progress);
    }
    if (position != null) {
      position.setProgressValue(progress);
    }
    if (scale != null) {
      scale.setProgressValue(progress);
    }
    if (rotation != null) {
      rotation.setProgressValue(progress);
    }
    if (skew != null) {
      skew.setProgressValue(progress);
    }
    if (skewAngle != null) {
      skewAngle.setProgressValue(progress);
    }
  }
}
