/*
 * Empty subclass of MeizuPushReceiver; all behaviour is inherited unchanged.
 */
package com.velmero.muse.third.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
