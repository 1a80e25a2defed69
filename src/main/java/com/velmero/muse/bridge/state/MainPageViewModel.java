/*
 * A ViewModel with no fields, methods or constructor of its own.
 */
package com.velmero.muse.bridge.state;

import androidx.lifecycle.ViewModel;

public class MainPageViewModel extends ViewModel {
}
