/*
 * Declares an empty ViewModel subclass with no fields or methods, so it holds no state.
 */
package com.britevan.kringum.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
