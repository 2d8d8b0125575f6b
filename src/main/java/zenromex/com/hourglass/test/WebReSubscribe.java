/*
 * Activity that shows one layout whose button closes it with finish(), returning to whatever
 * screen opened it, while back presses keep the default behaviour.
 */
package zenromex.com.hourglass.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zenromex.com.hourglass.R;

public class WebReSubscribe extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_re_subscribe);

        findViewById(R.id.click_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
