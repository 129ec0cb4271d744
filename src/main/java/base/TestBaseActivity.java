package base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the game screen.
 */
public class TestBaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
