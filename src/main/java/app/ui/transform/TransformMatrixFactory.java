/*
 * Builds a new TransformMapper for a given transform.
 */
package app.ui.transform;

import app.gesture.transform.TransformMapper;

public final class TransformMatrixFactory {
  public static TransformMapper create(Transform params) {
    return new TransformMapper(params);
  }
}
