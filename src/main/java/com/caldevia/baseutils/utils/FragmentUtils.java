/*
 * Static helpers that add, replace, show, hide and remove support-library fragments. Most add and
 * replace overloads fill in defaults and forward to a full version. That version tags the fragment
 * with its class simple name, can push the transaction onto the back stack under the same name,
 * sets arguments and commits with commitAllowingStateLoss. Overloads without a container ID target
 * R.id.fragment_layout.
 */
package com.caldevia.baseutils.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.caldevia.baseutils.R;

import java.util.List;

/**
 * FragmentUtils
 */
public class FragmentUtils {

    /**
     * 添加Fragment
     *
     * @param manager         FragmentManager
     * @param fragment        Fragment
     * @param layoutId        布局的ID
     * @param isAddtoBask     是否添加BackStack
     * @param fragmentManager 传给Fragment的参数
     * @param isAnimation     是否做动画
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, int layoutId, boolean
            isAddtoBask, Bundle fragmentManager, boolean isAnimation) {
        // A null manager or fragment makes the call do nothing, and no error is reported.
        if (manager != null && fragment != null) {
            // The class simple name serves as both tag and back-stack name, so two instances of
            // one class share a tag and a tag lookup cannot tell them apart.
            String stackStateName = fragment.getClass().getSimpleName();
            FragmentTransaction ft = manager.beginTransaction();
            if (isAddtoBask) {
                ft.addToBackStack(stackStateName);
            }
            // Custom animations apply to operations added after them, so they are set before add;
            // the four IDs are enter, exit, pop enter and pop exit.
            if (isAnimation) {
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim
                        .slide_out_right);
            }
            // A null bundle leaves any arguments already on the fragment in place.
            if (fragmentManager != null) {
                fragment.setArguments(fragmentManager);
            }
            // commitAllowingStateLoss schedules the transaction to run later on the main thread,
            // and does not throw when the activity state has already been saved.
            ft.add(layoutId, fragment, stackStateName).commitAllowingStateLoss();
        }
    }

    /**
     * Same steps as the version above, but always into R.id.fragment_layout, with slide_in_bottom
     * and slide_out_top used for both pushing and popping.
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, boolean isAddtoBask, Bundle
            fragmentManager, boolean isAnimation) {
        if (manager != null && fragment != null) {
            String stackStateName = fragment.getClass().getSimpleName();
            FragmentTransaction ft = manager.beginTransaction();
            if (isAddtoBask) {
                ft.addToBackStack(stackStateName);
            }
            if (isAnimation) {
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top, R.anim.slide_in_bottom, R.anim
                        .slide_out_top);
            }
            if (fragmentManager != null) {
                fragment.setArguments(fragmentManager);
            }
            ft.add(R.id.fragment_layout, fragment, stackStateName).commitAllowingStateLoss();
        }
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment, int layoutId, boolean isAddtoBask,
                                   Bundle fragmentManager, boolean isAnimation) {
        // A null activity or fragment returns before the support manager is fetched.
        if (activity != null && fragment != null) {
            addFragment(activity.getSupportFragmentManager(), fragment, layoutId, isAddtoBask, fragmentManager, isAnimation);
        }
    }

    /**
     * Plain add: no back stack, no arguments and no animation.
     */
    public static void addFragment(FragmentActivity activity, Fragment fragment, int layoutId) {
        if (activity != null && fragment != null) {
            addFragment(activity.getSupportFragmentManager(), fragment, layoutId, false, null, false);
        }
    }

    //隐藏fragment
    public static void hideFragment(Fragment activity, final Fragment hideFragment, final int animal) {
        // Works in the child fragment manager of the Fragment passed as activity and sets only an
        // exit animation; setCustomAnimations(0, animal) gives no enter animation.
        if (hideFragment != null) {
            final FragmentManager fm = activity.getChildFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(0, animal);
            transaction.hide(hideFragment);
            transaction.commitAllowingStateLoss();
        }
    }
    //显示fragment
    public static void showFragment(Fragment activity, final Fragment showFragment, final int layoutId, final int
            animal) {
        if (showFragment != null) {
            final FragmentManager fm = activity.getChildFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(animal, 0);
            // An added fragment is just shown; otherwise it is added to layoutId without a tag.
            // Either way, animal is the enter animation.
            if (showFragment.isAdded()) {
                transaction.show(showFragment).commitAllowingStateLoss();
            } else {
                transaction.add(layoutId, showFragment).commitAllowingStateLoss();
            }
        }
    }


    public static void addFragment(FragmentActivity activity, Fragment to, boolean isAddStack) {
        // isAddStack drives both the back stack and the animation: true pushes with the slide
        // animations, and false adds with neither.
        addFragment(activity, to, R.id.fragment_layout, isAddStack, null, isAddStack);
    }


    public static void addFragment(FragmentActivity activity, Fragment to) {
        // Defaults: no back stack, no arguments, animation on.
        addFragment(activity, to, R.id.fragment_layout, false, null, true);
    }


    public static void addFragment(FragmentActivity activity, Fragment to, Bundle bundle) {
        // As above, with bundle as the fragment's arguments.
        addFragment(activity, to, R.id.fragment_layout, false, bundle, true);
    }

    public static void addFragment(FragmentActivity activity, Fragment to, Bundle bundle, boolean isAnimation) {
        addFragment(activity, to, R.id.fragment_layout, false, bundle, isAnimation);
    }

    public static void addFragment(FragmentActivity activity, Fragment to, boolean isAddStack, Bundle bundle) {
        addFragment(activity, to, R.id.fragment_layout, isAddStack, bundle, true);
    }


    public static void replaceFragment(FragmentActivity activity, Fragment fg, int layId, boolean isAddStack, Bundle
            ag) {
        // replace removes the fragments in layId's container and adds fg; with isAddStack, a back
        // press reverses that and brings them back.
        if (activity != null && fg != null) {
            String name = fg.getClass().getSimpleName();
            FragmentManager fgmanager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fgmanager.beginTransaction();
            if (isAddStack) {
                ft.addToBackStack(name);
            }
            // Transition 0 is TRANSIT_NONE, so no standard transition effect plays.
            ft.setTransition(0);
            if (ag != null) {
                fg.setArguments(ag);
            }
            ft.replace(layId, fg, fg.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    public static void replaceFragment(FragmentActivity activity, Fragment to, boolean isAddStack) {
        replaceFragment(activity, to, R.id.fragment_layout, isAddStack, null);
    }


    public static void replaceFragment(FragmentActivity activity, Fragment to, boolean isAddStack, Bundle bundle) {
        replaceFragment(activity, to, R.id.fragment_layout, isAddStack, bundle);
    }


    public static void removeFragment(FragmentActivity fgActivity) {
        if (fgActivity != null) {
            FragmentManager fManager = fgActivity.getSupportFragmentManager();
            if (fManager != null) {
                // popBackStack is asynchronous and reverses the newest back-stack entry; with an
                // empty stack it does nothing.
                fManager.popBackStack();
            }
        }
    }

    public static void removeFragment(FragmentManager fManager) {
        if (fManager != null) {
            fManager.popBackStack();
        }
    }

    public static void removeFragment(FragmentActivity activity_, int id) {
        // activity_ must be non-null here; when no fragment sits in container id, nothing is
        // removed.
        FragmentManager manager = activity_.getSupportFragmentManager();
        Fragment fg = manager.findFragmentById(id);
        if (fg != null) {
            manager.beginTransaction().remove(fg).commitAllowingStateLoss();
        }
    }

    public static boolean hasFragment(FragmentActivity activity_, String tag) {
        FragmentManager manager = activity_.getSupportFragmentManager();
        Fragment fg = manager.findFragmentByTag(tag);
        // Matches the class simple names that the add and replace helpers use as tags.
        return fg != null;
    }

    //fragment 管理多个切换状态
    public static void showFragment(FragmentActivity activity, Fragment showFragment, Fragment... hideFragment) {

        // Each call leaves every passed fragment attached, the hidden ones hidden and showFragment
        // shown, all in one transaction.
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String tag_show = showFragment.getClass().getSimpleName();
        // The add is skipped when any fragment already holds this class's simple name as its tag.
        if (manager.findFragmentByTag(tag_show) == null)
            transaction.add(R.id.fragment_layout, showFragment, tag_show);

        for (Fragment f : hideFragment) {
            String tag_hide = f.getClass().getSimpleName();
            if (manager.findFragmentByTag(tag_hide) == null)
                transaction.add(R.id.fragment_layout, f, tag_hide);
            transaction.hide(f);
        }
        transaction.show(showFragment);
        // commit() throws if the activity state is already saved, unlike the
        // commitAllowingStateLoss used elsewhere here.
        transaction.commit();
    }

    //fragment 管理多个切换状态
    public static void showFragment(FragmentActivity activity, Fragment showFragment, List<Fragment> hideFragment) {
        // Same as the varargs version, with the fragments to hide given in a list; a null list
        // throws when iterated.
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        String tag_show = showFragment.getClass().getSimpleName();
        if (manager.findFragmentByTag(tag_show) == null)
            transaction.add(R.id.fragment_layout, showFragment, tag_show);

        for (Fragment f : hideFragment) {
            String tag_hide = f.getClass().getSimpleName();
            if (manager.findFragmentByTag(tag_hide) == null)
                transaction.add(R.id.fragment_layout, f, tag_hide);
            transaction.hide(f);
        }
        transaction.show(showFragment);
        transaction.commit();
    }
}
