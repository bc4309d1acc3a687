/*
 * Declares a ViewModel subclass with no fields or methods; it keeps no state.
 */
package com.britevan.kringum.ui.notifications;

import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {
}
