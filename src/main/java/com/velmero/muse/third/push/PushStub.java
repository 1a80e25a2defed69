/*
 * Empty class with no fields or methods.
 */
package com.velmero.muse.third.push;

public class PushStub {
}
