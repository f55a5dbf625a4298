/*
 * Supplies a value from its callback alone, with no keyframes: the callback gets the stored fixed
 * value as both start and end plus the current progress, max progress is pinned at 1, and setting
 * progress only stores the number.
 */
package app.animation.transform;

import androidx.annotation.Nullable;

import java.util.Collections;

import bs.value.Keyframe;
import bs.value.ValueCallback;

public class StaticKeyframeAnimation<K, A> extends BaseKeyframeAnimation<K, A> {

  private final A value;

  public StaticKeyframeAnimation(ValueCallback<A> valueCallback) {
    this(valueCallback, null);
  }

  public StaticKeyframeAnimation(ValueCallback<A> valueCallback, @Nullable A value) {
    super(Collections.<Keyframe<K>>emptyList());
    setValueCallback(valueCallback);
    this.value = value;
  }

  @Override
  float getMaxProgress() {
    return 1f;
  }

  @Override
  public A getValue() {
    // Frame times are passed as 0, so the callback gets no timing information.
    return valueCallback.getValue(0, 0, value, value, getProgress(), getProgress(), getProgress());
  }

  @Override
  A getValueInternal(Keyframe<K> keyframe, float keyframeProgress) {
    return  getValue();
  }

  @Override
  public void dispose() {
    if (valueCallback != null) {
      super.dispose();
    }
  }

  @Override
  public void setProgressValue(float progress) {
    this.progress = progress;
  }
}
