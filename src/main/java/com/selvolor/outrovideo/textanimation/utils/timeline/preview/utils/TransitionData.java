/*
 * Keeps a static registry that maps integer ids to transition shaders and is filled by
 * initTransition; an id that is unknown, or looked up before initialisation, falls back to a new
 * NoTransition.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils;

import com.selvolor.outrovideo.textanimation.utils.timeline.preview.transition.DoorwayTransition;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.transition.NoTransition;
import com.selvolor.outrovideo.textanimation.utils.timeline.preview.transition.TransitionalTextureShader;

import java.util.HashMap;

public class TransitionData {
  private final static HashMap<Integer, TransitionalTextureShader> transitionMap =
      new HashMap<>();

  public static final int NO_TRANSITION = -1;
  public static final int DOORWAY = 69;

  /**
   * A registered id returns the same shared instance on each call, while a miss builds a fresh
   * object.
   */
  public static TransitionalTextureShader getTransition(int position) {
    if (transitionMap.get(position) != null) {
      return transitionMap.get(position);
    } else {
      return new NoTransition();
    }
  }

  /**
   * Calling this again replaces both entries with new instances.
   */
  public static void initTransition() {
    transitionMap.put(NO_TRANSITION, new NoTransition());

    transitionMap.put(DOORWAY, new DoorwayTransition());
  }
}
