package cn.edu.pellazo.lcell.reading.fragment;

import android.support.v4.app.Fragment;

/**
 * Common type of the app's fragments (the group pages hold them as List&lt;BaseFragment&gt;).
 */
public class BaseFragment extends Fragment {
}
