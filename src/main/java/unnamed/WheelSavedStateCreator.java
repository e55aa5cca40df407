/*
 * Parcelable creator for ProgressWheel's saved state. The framework calls it to rebuild a state
 * from a Parcel or to allocate a typed array, and each public method delegates to a helper.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatedor.customer.ui.widget.ProgressWheel;

public final class WheelSavedStateCreator implements Parcelable.Creator {
    @Override
    public ProgressWheel.WheelSavedState createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public ProgressWheel.WheelSavedState[] newArray(int size) {
        return newStateArray(size);
    }

    public ProgressWheel.WheelSavedState createState(Parcel in) {
        // Builds the state from the parcel through the two-argument constructor, passing null as
        // the second argument.
        return new ProgressWheel.WheelSavedState(in, null);
    }

    /**
     * Allocates an array of the requested size with every element null.
     */
    public ProgressWheel.WheelSavedState[] newStateArray(int size) {
        return new ProgressWheel.WheelSavedState[size];
    }

}
