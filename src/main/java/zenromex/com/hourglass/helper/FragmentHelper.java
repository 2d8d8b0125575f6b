/*
 * Wraps one FragmentManager and one container view id in a process-wide singleton, so callers can
 * add, replace, remove and pop fragments with preset custom animations and back-stack settings.
 * setupFragmentHandler must run first, because it stores the activity, container id and manager in
 * static fields that every other method reads. Each transaction method compares the caller's
 * activity by reference with the stored one and throws IllegalAccessException on a mismatch.
 * removePrevious and clearBackstack instead do nothing on a mismatch, and removeImmediateTop does
 * no check at all. Transactions go through commit(), so they are queued and run later on the main
 * thread rather than inside the call.
 */
package zenromex.com.hourglass.helper;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import zenromex.com.hourglass.R;

public class FragmentHelper {
    /**
     * The three static fields hold the one configuration shared by every caller. Calling
     * setupFragmentHandler again, for example from a second activity, overwrites them, and calls
     * that pass the first activity then throw.
     */
    private static int containerID;
    private static FragmentManager fragmentManager;
    private static Activity activity;
    /**
     * Created lazily by getInstance. The private constructor makes it the only instance, so when
     * setupFragmentHandler returns it, it returns the receiver.
     */
    private static FragmentHelper fragmentHelper;

    private FragmentHelper() {

    }

    /**
     * Creates the instance on the first call and returns the same one after that. Until
     * setupFragmentHandler runs, fragmentManager and the stored activity are null, so passing any
     * non-null activity to a checked method throws IllegalAccessException.
     */
    public static FragmentHelper getInstance() {
        if (fragmentHelper == null) {
            fragmentHelper = new FragmentHelper();
        }
        return fragmentHelper;
    }

    /**
     * Must be called before any transaction. It writes through this to static fields, so the
     * values apply to every holder of the singleton. It returns the singleton for chaining, as in
     * getInstance().setupFragmentHandler(a, id, fm).replaceFragment(a, f, tag).
     */
    public FragmentHelper setupFragmentHandler(Activity activity, int containerID, FragmentManager fragmentManager) {
        this.containerID = containerID;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        return fragmentHelper;
    }

    public void replaceFragment(Activity activity, Fragment fragment, String backStackTag) throws IllegalAccessException {
        // The check uses != on references, so a different instance of the same Activity class,
        // such as one recreated after rotation, is also rejected.
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            // Replaces whatever the container holds and adds no back-stack entry.
            // setCustomAnimations takes enter, exit, popEnter and popExit, and each 0 means that
            // step plays no animation.
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0, 0, R.anim.exit_to_right).replace(containerID, fragment).commit();
        }
    }

    /**
     * Same replace with no back-stack entry, but using the enter_from_right_long_anim and
     * exit_to_left_long_duration resources.
     */
    public void replaceFragmentLongAnimEnterRight(Activity activity, Fragment fragment, String backStackTag) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right_long_anim, 0, 0, R.anim.exit_to_left_long_duration).replace(containerID, fragment).commit();
        }
    }

    /**
     * Builds exactly the same transaction as replaceFragment, only without the tag parameter.
     */
    public void replaceFragmentNoBackStack(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0, 0, R.anim.exit_to_right).replace(containerID, fragment).commit();
        }
    }

    /**
     * When the tag is already on the back stack, that entry and everything above it are popped
     * first, so the new fragment takes its place rather than being pushed a second time.
     */
    public void attachFragment(Activity activity, Fragment fragment, String backStackTag) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {

            // isFragmentInBackstack matches back-stack entry names, and
            // addToBackStack(backStackTag) sets that name here. A second attach with the same tag
            // therefore takes the pop branch.
            if(!isFragmentInBackstack(backStackTag)) {
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0, 0, R.anim.exit_to_right).
                        add(containerID, fragment, backStackTag).addToBackStack(backStackTag).commit();
            }else {
                // The pop is asynchronous, running before the following commit once both are queued.
                fragmentManager.popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0, 0, R.anim.exit_to_right).
                        add(containerID, fragment, backStackTag).addToBackStack(backStackTag).commit();
            }
        }
    }

    /**
     * Adds on top of the current content instead of replacing it, so the fragment below stays
     * attached. addToBackStack(null) creates an unnamed entry that Back or removePrevious can pop,
     * but that isFragmentInBackstack never finds.
     */
    public void addFragment(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0, 0, R.anim.exit_to_right).
                    add(containerID, fragment).addToBackStack(null)
                    .commit();
        }
    }

    public void addFragmentLongAnimEnterRight(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right_long_anim, 0, 0, R.anim.exit_to_left_long_duration).
                    add(containerID, fragment).addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The tagged overload sets both the fragment tag and the back-stack name, so
     * isFragmentInBackstack and findFragmentByTag can both locate it.
     */
    public void addFragmentLongAnimEnterRight(Activity activity, Fragment fragment, String backStackTag) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right_long_anim, 0, 0, R.anim.exit_to_left_long_duration).
                    add(containerID, fragment,backStackTag).addToBackStack(backStackTag)
                    .commit();
        }
    }

    /**
     * Uses the long left-entry resource with the long left-exit resource for pops.
     */
    public void addFragmentLongAnimEnterExitLeft(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left_long_duration, 0, 0, R.anim.exit_to_left_long_duration).
                    add(containerID, fragment).addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Uses the long right-entry and long right-exit resources. The overload below also tags the
     * fragment and the entry.
     */
    public void addFragmentLongAnimEnterExitRight(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right_long_anim, 0, 0, R.anim.exit_to_right_long_anim).
                    add(containerID, fragment).addToBackStack(null)
                    .commit();
        }
    }

    public void addFragmentLongAnimEnterExitRight(Activity activity, Fragment fragment, String backStackTag) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right_long_anim, 0, 0, R.anim.exit_to_right_long_anim).
                    add(containerID, fragment,backStackTag).addToBackStack(backStackTag)
                    .commit();
        }
    }

    /**
     * With no addToBackStack, Back does not remove this fragment. It stays until it is removed or
     * replaced explicitly.
     */
    public void addFragmentNoBackStack(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0, 0, R.anim.exit_to_right).
                    add(containerID, fragment)
                    .commit();
        }
    }

    public void addFragmentNoBackStackLongAnimEnterLeft(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            // Same unrecorded add, with the long left-entry and long right-exit resources.
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left_long_duration, 0, 0, R.anim.exit_to_right_long_anim).
                    add(containerID, fragment)
                    .commit();
        }
    }

    /**
     * Replace counterpart of addFragmentNoBackStackLongAnimEnterRight, using the same animations
     * and likewise not recorded.
     */
    public void replaceFragmentNoBackStackLongAnimEnterRight(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right_long_anim, 0, 0, R.anim.exit_to_left_long_duration).
                    replace(containerID, fragment)
                    .commit();
        }
    }

    public void addFragmentNoBackStackLongAnimEnterRight(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right_long_anim, 0, 0, R.anim.exit_to_left_long_duration).
                    add(containerID, fragment)
                    .commit();
        }
    }

    public void addFragmentTopDown(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.top_down, 0, 0, R.anim.exit_to_left_long_duration).
                    add(containerID, fragment).addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Unlike the other tagged add methods, backStackTag names only the back-stack entry. The
     * fragment itself is added without a tag.
     */
    public void addFragmentTopDown(Activity activity, Fragment fragment,String backStackTag) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.top_down, 0, 0, R.anim.exit_to_left_long_duration).
                    add(containerID, fragment).addToBackStack(backStackTag)
                    .commit();
        }
    }

    /**
     * Top-down entry animation with no back-stack entry, so Back does not undo it.
     */
    public void addFragmentNoBackStackTopDown(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.top_down, 0, 0, R.anim.exit_to_left_long_duration).
                    add(containerID, fragment)
                    .commit();
        }
    }

    public void addFragment(Activity activity, Fragment fragment, Bundle fragmentArgsData) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            // Arguments are attached before the transaction is built. The fragment should be a
            // fresh one not yet added, because setArguments throws IllegalStateException once its
            // manager's state is saved.
            fragment.setArguments(fragmentArgsData);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0, 0, R.anim.exit_to_right).
                    add(containerID, fragment).addToBackStack(null)
                    .commit();
        }
    }

    public void addFragmentLongAnimEnterRight(Activity activity, Fragment fragment, Bundle fragmentArgsData) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            // Same as the Bundle overload of addFragment, but with the long right-entry and long
            // left-exit resources.
            fragment.setArguments(fragmentArgsData);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right_long_anim, 0, 0, R.anim.exit_to_left_long_duration).
                    add(containerID, fragment).addToBackStack(null)
                    .commit();
        }
    }

    public void removeFragment(Activity activity, Fragment fragment) throws IllegalAccessException {
        if (this.activity != activity) {
            throw new IllegalAccessException("Illegal activity access state");
        } else {
            // The removal is itself recorded on the back stack, so pressing Back reverses it and
            // brings the fragment back.
            fragmentManager.beginTransaction().remove(fragment).addToBackStack(null).commit();
        }
    }

    /**
     * Pops the top entry synchronously, and skips the activity check.
     */
    public FragmentHelper removeImmediateTop() {
        // The boolean from popBackStackImmediate, which is false when nothing was popped, is
        // ignored.
        fragmentManager.popBackStackImmediate();
        return this;
    }

    public FragmentManager getFragmentManager() {
        // Returns the stored manager, which is null until setupFragmentHandler has run.
        if (fragmentManager != null) {
            return fragmentManager;
        } else {
            return null;
        }
    }

    public boolean isFragmentInBackstack(final String fragmentTagName) {
        // Scans linearly from entry 0 at the bottom to the top. Unnamed entries never match, and a
        // null fragmentTagName throws NullPointerException. Example: for names [null, "home"], the
        // query "home" fails at 0 and returns true at 1.
        for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++) {
            if (fragmentTagName.equals(fragmentManager.getBackStackEntryAt(entry).getName())) {
                return true;
            }
        }
        return false;
    }

    public FragmentHelper removePrevious(Activity activity) {
        // When the activity does not match, nothing is popped, nothing is thrown, and this is
        // still returned.
        if (this.activity == activity) {
            fragmentManager.popBackStackImmediate();
        }
        return this;
    }

    /**
     * Pops every entry, asynchronously.
     */
    public FragmentHelper clearBackstack(Activity activity) {
        // When the activity does not match, the stack is left untouched.
        if (this.activity == activity) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return this;
    }
}
