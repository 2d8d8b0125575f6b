/*
 * Inflates the nutrition page of the welcome pager and returns its root view. The empty click
 * listener makes the root clickable, so taps on the page are consumed by the page and trigger no
 * action.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zenromex.com.hourglass.R;

public class WelcomeNutritionFragment extends Fragment {

    private View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_welcome_nutrition,container,false);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        return root;
    }
}
