/*
 * Final class with no members, usable only as a type marker.
 */
package com.selvolor.outrovideo.textanimation;

public final class EffectMakerApplication_ComponentTreeDeps {
}
