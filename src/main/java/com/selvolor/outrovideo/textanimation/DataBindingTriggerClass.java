/*
 * Public class with no fields, constructors or methods declared.
 */
package com.selvolor.outrovideo.textanimation;

public class DataBindingTriggerClass {
}
