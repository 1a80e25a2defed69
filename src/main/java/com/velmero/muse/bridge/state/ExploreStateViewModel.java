/*
 * Adds no state of its own; everything comes from BaseStateViewModel.
 */
package com.velmero.muse.bridge.state;

public class ExploreStateViewModel extends BaseStateViewModel {
}
