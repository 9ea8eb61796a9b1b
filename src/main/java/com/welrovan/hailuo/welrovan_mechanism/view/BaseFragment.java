/*
 * Empty Fragment subclass, giving fragments one common parent type.
 */
package com.welrovan.hailuo.welrovan_mechanism.view;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
