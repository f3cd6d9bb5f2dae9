/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), which no registry serves. This app
 * only extends it (com.cyriro.ui.base.BaseFragment) and overrides plain Fragment methods, so it adds nothing to
 * androidx.fragment.app.Fragment.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {
}
