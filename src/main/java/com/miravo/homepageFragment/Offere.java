/*
 * Declares an empty support-library fragment with no view or behaviour.
 */
package com.miravo.homepageFragment;

import android.support.v4.app.Fragment;

public class Offere extends Fragment
{
}
