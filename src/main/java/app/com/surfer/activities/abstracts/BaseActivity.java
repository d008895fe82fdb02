/*
 * Abstract base for activities; its onCreate only delegates to AppCompatActivity and adds no
 * behaviour of its own.
 */
package app.com.surfer.activities.abstracts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
