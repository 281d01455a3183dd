/*
 * Replaces whatever fragment fills R.id.container_body with the given one in a single transaction,
 * and, when asked, records that transaction on the back stack under the same tag the fragment
 * gets.
 */
package org.elviro.rastreamentoveicular.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.grooups.mportal.application.R;

public class FragmentUtils {

    /**
     * Shows the fragment in MainActivity's body in place of the current one.
     */
    public static void changeFragmentContainerBody(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment, tag);
        if (addToBackStack) {
            // Recording the replace lets Back undo it and bring the previous fragment back.
            fragmentTransaction.addToBackStack(tag);
        }
        // commit only schedules the change on the main thread, so the new fragment can be found
        // only after the looper has run.
        fragmentTransaction.commit();
    }
}
