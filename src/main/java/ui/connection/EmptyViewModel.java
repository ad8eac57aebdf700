/*
 * ViewModel with no state or behavior of its own.
 */
package ui.connection;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {
}
