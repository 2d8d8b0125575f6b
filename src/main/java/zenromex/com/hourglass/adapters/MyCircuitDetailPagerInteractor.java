/*
 * Callbacks from the circuit header pager: a header or its arrow was tapped, or a selected page's
 * exercise IDs are ready.
 */
package zenromex.com.hourglass.adapters;

import android.view.View;

import java.util.ArrayList;

public interface MyCircuitDetailPagerInteractor {
    public void onCircuitHeaderPressed(int position, int noOfPages, View view);
    public void onAlternateCircuitBtnPressed(ArrayList<String> exerciseIDs, int alternateCircuitPosition);
}
