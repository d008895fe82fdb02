package app.com.surfer.fragments.abstracts;

import android.support.v4.app.Fragment;

/**
 * Base fragment
 */
public abstract class DashboardBaseFragment extends Fragment {
}
